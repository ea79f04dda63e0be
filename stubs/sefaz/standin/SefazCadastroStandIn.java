/*
 * Stand-in for the state SEFAZ registry web service (CadConsultaCadastro4, NF-e 4.00), which cannot be
 * reached here. It is not part of the program: it lets the job `consultar-cadastro`
 * (AuxConsultaDadosDestinatarios, through com.github.wmixvideo:nfe's WSFacade) run unchanged. It is an
 * HTTPS server (com.sun.net.httpserver) on loopback that requires a client certificate, answers the
 * SOAP 1.2 consultaCadastro request on any path and hands the lookup on to a registry data file read
 * on every request. The SEFAZ host names reach it through `-Djdk.net.hosts.file=stubs/sefaz/hosts`
 * given to the client JVM; certificates come from stubs/sefaz/certificados.sh.
 *
 * Registry file: one contributor situation a line, `CNPJ;IE;UF;cSit;xNome;CNAE` (CNAE may be empty,
 * lines starting with # are ignored).
 *
 * java -cp target/classes sefaz.standin.SefazCadastroStandIn REGISTRO SERVIDOR_P12 CONFIANCA_JKS SENHA [PORTA]
 */
package sefaz.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Runs a loopback HTTPS server that demands a client certificate and answers POSTs on every path
 * by parsing a SOAP 1.2 consultaCadastro envelope with doctype declarations disallowed. The
 * request must have ConsCad version 2.00, xServ CONS-CAD, a UF in the code table and exactly one
 * of CNPJ, CPF or IE. If any of these checks fails, the reply is status 215. Otherwise the
 * registry file is read again on every request, and its rows are filtered by UF and identifier.
 * That gives 111 for one match, 112 for several, or 258, 259 or 264 when none match. A parse or
 * structure error becomes a SOAP Sender fault with HTTP 500, and a method other than POST gets
 * 405.
 */
public class SefazCadastroStandIn {

    private static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";
    private static final String NS_WSDL = "http://www.portalfiscal.inf.br/nfe/wsdl/CadConsultaCadastro4";
    private static final String NS_NFE = "http://www.portalfiscal.inf.br/nfe";
    private static final DateTimeFormatter DH_CONS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    private static final Map<String, String> CODIGO_IBGE_UF = Map.ofEntries(
            Map.entry("RO", "11"), Map.entry("AC", "12"), Map.entry("AM", "13"), Map.entry("RR", "14"),
            Map.entry("PA", "15"), Map.entry("AP", "16"), Map.entry("TO", "17"), Map.entry("MA", "21"),
            Map.entry("PI", "22"), Map.entry("CE", "23"), Map.entry("RN", "24"), Map.entry("PB", "25"),
            Map.entry("PE", "26"), Map.entry("AL", "27"), Map.entry("SE", "28"), Map.entry("BA", "29"),
            Map.entry("MG", "31"), Map.entry("ES", "32"), Map.entry("RJ", "33"), Map.entry("SP", "35"),
            Map.entry("PR", "41"), Map.entry("SC", "42"), Map.entry("RS", "43"), Map.entry("MS", "50"),
            Map.entry("MT", "51"), Map.entry("GO", "52"), Map.entry("DF", "53"));

    private final File registro;

    private SefazCadastroStandIn(File registro) {
        this.registro = registro;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 4) {
            System.err.println("uso: SefazCadastroStandIn REGISTRO SERVIDOR_P12 CONFIANCA_JKS SENHA [PORTA]");
            System.exit(1);
        }
        int porta = args.length > 4 ? Integer.parseInt(args[4]) : 443;
        inicia(porta, new File(args[0]), new File(args[1]), new File(args[2]), args[3].toCharArray());
        System.out.println("SEFAZ stand-in (CadConsultaCadastro4) em https://127.0.0.1:" + porta + ", registro " + args[0]);
    }

    /**
     * Starts the server on loopback. The server key is read from a PKCS12 file, the accepted client
     * certificates from a JKS trust store, both with the same password.
     */
    public static HttpsServer inicia(int porta, File registro, File chaveServidor, File confianca, char[] senha) throws Exception {
        KeyStore chave = carrega("PKCS12", chaveServidor, senha);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(chave, senha);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(carrega("JKS", confianca, senha));
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters p = getSSLContext().getDefaultSSLParameters();
                p.setNeedClientAuth(true);
                params.setSSLParameters(p);
            }
        });
        SefazCadastroStandIn standIn = new SefazCadastroStandIn(registro);
        server.createContext("/", standIn::atende);
        server.start();
        return server;
    }

    private static KeyStore carrega(String tipo, File arquivo, char[] senha) throws Exception {
        KeyStore ks = KeyStore.getInstance(tipo);
        try (InputStream in = new FileInputStream(arquivo)) {
            ks.load(in, senha);
        }
        return ks;
    }

    private void atende(HttpExchange ex) throws IOException {
        try (ex) {
            if (!"POST".equals(ex.getRequestMethod())) {
                responde(ex, 405, "text/plain", "POST only");
                return;
            }
            String resposta;
            try {
                resposta = consulta(ex.getRequestBody());
            } catch (Exception e) {
                responde(ex, 500, "application/soap+xml; charset=utf-8", falha(e.getMessage()));
                return;
            }
            responde(ex, 200, "application/soap+xml; charset=utf-8", resposta);
        }
    }

    /**
     * Reads Envelope/Body/nfeDadosMsg/ConsCad/infCons and builds the reply envelope.
     */
    private String consulta(InputStream corpo) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        Document doc = f.newDocumentBuilder().parse(corpo);
        Element env = doc.getDocumentElement();
        if (!SOAP12.equals(env.getNamespaceURI()) || !"Envelope".equals(env.getLocalName())) {
            throw new IllegalArgumentException("not a SOAP 1.2 envelope");
        }
        Element dados = unico(env, NS_WSDL, "nfeDadosMsg");
        Element consCad = unico(dados, NS_NFE, "ConsCad");
        Element infCons = unico(consCad, NS_NFE, "infCons");
        String servico = texto(infCons, "xServ");
        String uf = texto(infCons, "UF");
        String cnpj = texto(infCons, "CNPJ");
        String cpf = texto(infCons, "CPF");
        String ie = texto(infCons, "IE");

        StringBuilder inf = new StringBuilder();
        // verAplic is always the fixed text SEFAZ-STANDIN in this stub, whereas the real service
        // reports the version of the application that processed the request.
        inf.append("<verAplic>SEFAZ-STANDIN</verAplic>");
        String codUF = uf == null ? null : CODIGO_IBGE_UF.get(uf);
        List<String[]> achados = new ArrayList<>();
        if (!"2.00".equals(consCad.getAttribute("versao")) || !"CONS-CAD".equals(servico) || codUF == null
                || (cnpj != null ? 1 : 0) + (cpf != null ? 1 : 0) + (ie != null ? 1 : 0) != 1) {
            inf.append(stat("215", "Rejeicao: Falha no schema XML"));
        } else {
            for (String[] linha : leRegistro()) {
                if (linha[2].equals(uf) && (linha[0].equals(cnpj) || linha[0].equals(cpf) || linha[1].equals(ie))) {
                    achados.add(linha);
                }
            }
            if (achados.isEmpty()) {
                inf.append(cnpj != null ? stat("259", "Rejeicao: CNPJ da consulta nao cadastrado como contribuinte na UF")
                        : cpf != null ? stat("264", "Rejeicao: CPF da consulta nao cadastrado como contribuinte na UF")
                        : stat("258", "Rejeicao: IE da consulta nao cadastrada como contribuinte na UF"));
            } else if (achados.size() == 1) {
                inf.append(stat("111", "Consulta cadastro com uma ocorrencia"));
            } else {
                inf.append(stat("112", "Consulta cadastro com mais de uma ocorrencia"));
            }
        }
        inf.append(tag("UF", uf));
        inf.append(cnpj != null ? tag("CNPJ", cnpj) : cpf != null ? tag("CPF", cpf) : tag("IE", ie));
        inf.append(tag("dhCons", OffsetDateTime.now(ZoneId.of("America/Sao_Paulo")).format(DH_CONS)));
        inf.append(tag("cUF", codUF));
        for (String[] l : achados) {
            inf.append("<infCad>").append(tag("IE", l[1]))
                    .append(l[0].length() > 11 ? tag("CNPJ", l[0]) : tag("CPF", l[0]))
                    .append(tag("UF", l[2])).append(tag("cSit", l[3])).append(tag("xNome", l[4]))
                    .append(l[5].isEmpty() ? "" : tag("CNAE", l[5])).append("</infCad>");
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP12 + "\"><soap:Body>"
                + "<nfeResultMsg xmlns=\"" + NS_WSDL + "\"><retConsCad versao=\"2.00\" xmlns=\"" + NS_NFE + "\"><infCons>"
                + inf + "</infCons></retConsCad></nfeResultMsg></soap:Body></soap:Envelope>";
    }

    private List<String[]> leRegistro() throws IOException {
        List<String[]> linhas = new ArrayList<>();
        for (String l : Files.readAllLines(registro.toPath(), StandardCharsets.UTF_8)) {
            if (l.isBlank() || l.startsWith("#")) {
                continue;
            }
            String[] c = l.split(";", -1);
            if (c.length != 6) {
                throw new IOException("registry line needs CNPJ;IE;UF;cSit;xNome;CNAE: " + l);
            }
            for (int i = 0; i < c.length; i++) {
                c[i] = c[i].trim();
            }
            linhas.add(c);
        }
        return linhas;
    }

    private static Element unico(Element pai, String ns, String nome) {
        NodeList l = pai.getElementsByTagNameNS(ns, nome);
        if (l.getLength() != 1) {
            throw new IllegalArgumentException("expected one " + nome);
        }
        return (Element) l.item(0);
    }

    private static String texto(Element pai, String nome) {
        NodeList l = pai.getElementsByTagNameNS(NS_NFE, nome);
        return l.getLength() == 0 ? null : l.item(0).getTextContent().trim();
    }

    private static String stat(String cStat, String xMotivo) {
        return tag("cStat", cStat) + tag("xMotivo", xMotivo);
    }

    private static String tag(String nome, String valor) {
        return valor == null ? "" : "<" + nome + ">" + esc(valor) + "</" + nome + ">";
    }

    private static String esc(String valor) {
        return valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String falha(String motivo) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP12 + "\"><soap:Body><soap:Fault>"
                + "<soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code><soap:Reason><soap:Text xml:lang=\"pt\">"
                + esc(String.valueOf(motivo)) + "</soap:Text></soap:Reason></soap:Fault></soap:Body></soap:Envelope>";
    }

    private static void responde(HttpExchange ex, int status, String tipo, String corpo) throws IOException {
        byte[] b = corpo.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
