/*
 * Serves a fixed byte payload from a local JDK HttpServer and checks that ToolDownloadWeb writes
 * it to a file and returns it as a byte array, both byte for byte. It also checks that a missing
 * path raises IOException instead of returning the error page.
 */
package com.fenrevio.basementortools.tools.downloadweb;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToolDownloadWebTest {

    @Test
    void baixaParaArquivoEBytesERecusaStatusDeErro(@TempDir Path dir) throws Exception {
        // 10000 bytes cycle through all 256 byte values, so a dropped, repeated or truncated block
        // changes the content.
        byte[] conteudo = new byte[10000];
        for (int i = 0; i < conteudo.length; i++) {
            conteudo[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port on loopback.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /nfe.xml is registered, so any other path gets the server's 404 answer.
        server.createContext("/nfe.xml", ex -> {
            ex.sendResponseHeaders(200, conteudo.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(conteudo);
            }
        });
        server.start();
        try {
            // The chosen port is read back to build the URL.
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            File destino = dir.resolve("nfe.xml").toFile();

            ToolDownloadWeb.downloadFileToServer(destino, base + "/nfe.xml");

            assertThat(Files.readAllBytes(destino.toPath())).isEqualTo(conteudo);
            assertThat(ToolDownloadWeb.downloadFileToServerByteArray(base + "/nfe.xml")).isEqualTo(conteudo);
            // An error status never comes back as content.
            assertThatThrownBy(() -> ToolDownloadWeb.downloadFileToServerByteArray(base + "/inexistente")).isInstanceOf(IOException.class);
        } finally {
            // The server stops with no delay, inside finally so the port is freed even after a
            // failure.
            server.stop(0);
        }
    }
}
