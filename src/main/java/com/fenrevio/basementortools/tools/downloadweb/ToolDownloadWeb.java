/*
 * Downloads the body of an HTTP or HTTPS GET request, optionally through an HTTP proxy with
 * credentials, and either saves it to a file or returns it as a byte array. Each public download
 * method opens the stream through one of two private helpers and hands it to writeToFile or
 * writeByteArray. The helpers differ only in the connection class they cast to. InternalProxy
 * carries the proxy host, port and optional credentials, which the helpers read directly.
 */
package com.fenrevio.basementortools.tools.downloadweb;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.net.ssl.HttpsURLConnection;

public class ToolDownloadWeb {

    /**
     * Requires an https URL: for http, openConnection returns a plain HttpURLConnection, and the
     * cast then throws ClassCastException. When the proxy has credentials,
     * Authenticator.setDefault installs a JVM-wide authenticator that answers with usuario and
     * senha. That authenticator stays in place after this call returns.
     */
    private static InputStream downloadFileToServerInternalHTTPS(String path, final InternalProxy pr) throws MalformedURLException, IOException {
        HttpsURLConnection con = null;
        if (pr != null && pr.authenticate) {
            Authenticator.setDefault(new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(pr.usuario, pr.senha.toCharArray());
                }
            });
        }
        URL u = new URL(path);
        if (pr != null) {
            // The InetSocketAddress constructor rejects a port outside 0 to 65535.
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(pr.host, pr.porta));
            con = (HttpsURLConnection) u.openConnection(proxy);
        } else {
            con = (HttpsURLConnection) u.openConnection();
        }
        con.setRequestMethod("GET");
        con.setDoOutput(true);
        con.setUseCaches(false);
        con.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US; rv:1.9.2.3) Gecko/20100401");
        // getInputStream throws an IOException when the server answers with an error status such
        // as 404, so no error body reaches the caller.
        con.connect();
        return con.getInputStream();
    }

    /**
     * Casts to HttpURLConnection, which HttpsURLConnection extends, so this helper also accepts
     * https URLs. Its proxy and credential handling match the HTTPS helper.
     */
    private static InputStream downloadFileToServerInternal(String path, final InternalProxy pr) throws MalformedURLException, IOException {
        HttpURLConnection con = null;
        if (pr != null && pr.authenticate) {
            System.out.println("setando autenticacao proxy...");
            Authenticator.setDefault(new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(pr.usuario, pr.senha.toCharArray());
                }
            });
        }
        URL u = new URL(path);
        if (pr != null) {
            System.out.println("download usando proxy...");
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(pr.host, pr.porta));
            con = (HttpURLConnection) u.openConnection(proxy);
        } else {
            con = (HttpURLConnection) u.openConnection();
        }
        con.setRequestMethod("GET");
        con.setDoOutput(true);
        con.setUseCaches(false);
        con.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US; rv:1.9.2.3) Gecko/20100401");
        con.connect();
        return con.getInputStream();
    }

    /**
     * Overloads without an InternalProxy pass null, so openConnection() connects directly or
     * through the JVM's default proxy selection.
     */
    public static void downloadFileToServer(File fileTo, String path) throws MalformedURLException, IOException { //baixa o arquivo pegando o src do path
        InputStream in = downloadFileToServerInternal(path, null);
        writeToFile(in, fileTo);
    }

    public static void downloadFileToServerHttps(File fileTo, String path) throws MalformedURLException, IOException { //baixa o arquivo pegando o src do path
        InputStream in = downloadFileToServerInternalHTTPS(path, null);
        writeToFile(in, fileTo);
    }

    public static void downloadFileToServer(File fileTo, String path, InternalProxy p) throws MalformedURLException, IOException { //baixa o arquivo pegando o src do path
        InputStream in = downloadFileToServerInternal(path, p);
        writeToFile(in, fileTo);
    }

    public static void downloadFileToServerHttps(File fileTo, String path, InternalProxy p) throws MalformedURLException, IOException { //baixa o arquivo pegando o src do path
        InputStream in = downloadFileToServerInternalHTTPS(path, p);
        writeToFile(in, fileTo);
    }

    public static byte[] downloadFileToServerByteArray(String path) throws MalformedURLException, IOException { //baixa o arquivo pegando o src do path
        InputStream in = downloadFileToServerInternal(path, null);
        return writeByteArray(in);
    }

    public static byte[] downloadFileToServerByteArrayHttps(String path) throws MalformedURLException, IOException { //baixa o arquivo pegando o src do path
        InputStream in = downloadFileToServerInternalHTTPS(path, null);
        return writeByteArray(in);
    }

    public static byte[] downloadFileToServerByteArray(File fileTo, String path, InternalProxy p) throws MalformedURLException, IOException { //baixa o arquivo pegando o src do path
        InputStream in = downloadFileToServerInternal(path, p);
        return writeByteArray(in);
    }

    public static byte[] downloadFileToServerByteArrayHttps(File fileTo, String path, InternalProxy p) throws MalformedURLException, IOException { //baixa o arquivo pegando o src do path
        InputStream in = downloadFileToServerInternalHTTPS(path, p);
        return writeByteArray(in);
    }

    /**
     * Copies the stream into memory in 4096-byte chunks until read returns -1. The returned array
     * holds the whole body, and an empty body yields a zero-length array.
     */
    public static byte[] writeByteArray(InputStream in) throws MalformedURLException, IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;

        while ((n = in.read(buf)) >= 0) {
            baos.write(buf, 0, n);
        }
        return baos.toByteArray();
    }

    /**
     * REPLACE_EXISTING overwrites any file already at fileTo; without it, Files.copy would throw
     * FileAlreadyExistsException.
     */
    private static void writeToFile(InputStream in, File fileTo) throws IOException {
        Files.copy(in, fileTo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        in.close();
    }

    /**
     * Proxy settings for the download helpers. The two-argument constructor leaves authenticate
     * false, so no authenticator is installed. The four-argument constructor marks the proxy as
     * needing usuario and senha.
     */
    public static class InternalProxy {

        private String host;
        private int porta;
        private String usuario;
        private String senha;
        private boolean authenticate = false;

        public InternalProxy(String host, int porta) {
            this.host = host;
            this.porta = porta;
        }

        public InternalProxy(String host, int porta, String usuario, String senha) {
            this.host = host;
            this.porta = porta;
            this.usuario = usuario;
            this.senha = senha;
            authenticate = true;
        }

        public String getHost() {
            return host;
        }

        public int getPorta() {
            return porta;
        }

        public String getUsuario() {
            return usuario;
        }

        public String getSenha() {
            return senha;
        }

        public boolean isAuthenticate() {
            return authenticate;
        }
    }
}
