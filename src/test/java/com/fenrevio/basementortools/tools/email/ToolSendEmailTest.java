/*
 * Runs ToolSendEmail against an in-process GreenMail server. One mail with an HTML body, an
 * attachment, a CC copy and a BCC recipient is sent asynchronously with a callback. It is then
 * read back from the server, including the copy stored in the sender's Sent folder over IMAP. Two
 * more cases check that a wrong password is not used when authentication is off, and that a port
 * outside the accepted ones fails with PORTA_EMAIL_INVALIDA while no message is received. Each
 * case starts and stops its own server, so mailboxes never carry over.
 */
package com.fenrevio.basementortools.tools.email;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenrevio.basementorexceptions.exceptions.impl.mail.EnumExcepEmail;
import com.fenrevio.basementorexceptions.exceptions.impl.mail.ExceptionEmail;
import com.fenrevio.basementortools.constants.EnumConstantsSimNao;
import com.fenrevio.basementortools.constants.EnumConstantsStatus;
import com.fenrevio.basementortools.tools.threads.TaskResult;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Sends through a GreenMail SMTP/IMAP server on loopback. The tool only accepts the standard
 * ports (25, 465, 587) as portaEmail, so the server's own settings (its extra JavaMail
 * properties) point the plain socket factory and the IMAP store at the servers' ports.
 */
class ToolSendEmailTest {

    /**
     * Serves as the sender address, the GreenMail login and the owner of the password.
     */
    private static final String REMETENTE = "remetente@smarttrib.local";

    private GreenMail greenMail;

    @BeforeEach
    void start() {
        // Both servers bind to loopback on free ports picked at start, which the helper reads
        // back.
        greenMail = new GreenMail(new ServerSetup[]{
            new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort(),
            new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP).dynamicPort()});
        greenMail.start();
        // Creates the mailbox account the tool logs into for SMTP and IMAP.
        greenMail.setUser(REMETENTE, REMETENTE, "segredo");
    }

    @AfterEach
    void stop() {
        greenMail.stop();
    }

    /**
     * Builds the mail sent in every case; porta goes into portaEmail, while the property text
     * routes the real connection to GreenMail.
     */
    private Email email(int porta, File anexo) {
        Email.ServidorEmail s = new Email.ServidorEmail();
        s.setServidor("127.0.0.1");
        s.setPortaEmail(porta);
        s.setEmail(REMETENTE);
        s.setSenha("segredo");
        // Becomes the CC header checked on the received mail.
        s.setEmailCopia("copia@smarttrib.local");
        // The IMAP host where the sent copy is stored, as checked in the Sent folder below.
        s.setServidorImap("127.0.0.1");
        // With zipping off, the attachment arrives under its own name with its own content.
        s.setZiparEmails(EnumConstantsSimNao.NAO.getValue());
        s.setProperties("mail.smtp.socketFactory.class=javax.net.SocketFactory\n"
                + "mail.smtp.socketFactory.port=" + greenMail.getSmtp().getPort() + "\n"
                + "mail.imap.port=" + greenMail.getImap().getPort() + "\n");
        Email e = new Email();
        e.setServidor(s);
        e.setAssunto("Relatorio fiscal");
        e.setCorpoMensagem("<html><body><b>Segue o relatorio</b></body></html>");
        e.getAnexos().add(anexo);
        // A bare address counts as a TO recipient.
        e.getDestinatarios().add("cliente@smarttrib.local");
        // Added as BCC; this address gets its own copy, looked up by domain below.
        e.getDestinatarios().add(new Email.Destinatario("oculto@smarttrib.local", Email.TipoDestinatario.BCC));
        return e;
    }

    @Test
    void enviaHtmlComAnexoNoExecutorECopiaParaSent(@TempDir Path dir) throws Exception {
        File anexo = dir.resolve("relatorio.txt").toFile();
        Files.write(anexo.toPath(), "conteudo do anexo".getBytes(StandardCharsets.UTF_8));
        // Bridges the callback to this thread: onSuccess completes it, and onError completes it
        // exceptionally so that get rethrows the failure.
        CompletableFuture<LogEmail> resultado = new CompletableFuture<>();

        ToolSendEmail.sendEmailThreadWithEx(email(25, anexo), new TaskResult<LogEmail>() {
            @Override
            public void onSuccess(LogEmail result) {
                resultado.complete(result);
            }

            @Override
            public void onError(Exception ex) {
                resultado.completeExceptionally(ex);
            }
        });

        // Waits at most 30 seconds for the callback; a timeout fails the test.
        assertThat(resultado.get(30, TimeUnit.SECONDS).getStatus()).isEqualTo(EnumConstantsStatus.SUCESSO);
        // One copy for each of TO, CC and BCC.
        assertThat(greenMail.waitForIncomingEmail(10000, 3)).isTrue();
        // Received messages are looked up by the full recipient address.
        MimeMessage recebida = greenMail.getReceivedMessagesForDomain("cliente@smarttrib.local")[0];
        assertThat(recebida.getSubject()).isEqualTo("Relatorio fiscal");
        assertThat(recebida.getRecipients(Message.RecipientType.CC)[0].toString()).isEqualTo("copia@smarttrib.local");
        assertThat(greenMail.getReceivedMessagesForDomain("oculto@smarttrib.local")).hasSize(1);
        // The multipart body holds the HTML text in part 0 and the attachment in part 1.
        MimeMultipart partes = (MimeMultipart) recebida.getContent();
        assertThat(partes.getBodyPart(0).getContentType()).startsWith("text/html");
        Part parteAnexo = partes.getBodyPart(1);
        assertThat(parteAnexo.getFileName()).isEqualTo("relatorio.txt");
        assertThat(new String(parteAnexo.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).isEqualTo("conteudo do anexo");

        // A separate IMAP session, logged in as the sender, to see what the tool stored.
        Store imap = Session.getInstance(new java.util.Properties()).getStore("imap");
        imap.connect("127.0.0.1", greenMail.getImap().getPort(), REMETENTE, "segredo");
        try {
            Folder sent = imap.getFolder("Sent");
            sent.open(Folder.READ_ONLY);
            // Exactly one message is in Sent: the copy of this mail.
            assertThat(sent.getMessageCount()).isEqualTo(1);
            assertThat(sent.getMessage(1).getSubject()).isEqualTo("Relatorio fiscal");
        } finally {
            imap.close();
        }
    }

    @Test
    void semAutenticacaoNaoUsaASenha(@TempDir Path dir) throws Exception {
        File anexo = dir.resolve("a.txt").toFile();
        Files.write(anexo.toPath(), new byte[]{1});
        Email e = email(25, anexo);
        e.getServidor().setServidorImap(null);
        e.getServidor().setSenha("errada");
        // With naoAutenticar set, success despite the wrong password shows the password is not
        // used.
        e.getServidor().setNaoAutenticarEmail(EnumConstantsSimNao.SIM.getValue());
        assertThat(ToolSendEmail.sendEmailWhitoutException(e).getStatus()).isEqualTo(EnumConstantsStatus.SUCESSO);
    }

    @Test
    void portaNaoAceitaERecusadaSemEnviar(@TempDir Path dir) throws Exception {
        File anexo = dir.resolve("a.txt").toFile();
        Files.write(anexo.toPath(), new byte[]{1});

        // GreenMail's dynamic SMTP port is not 25, 465 or 587, so it is refused as portaEmail.
        LogEmail log = ToolSendEmail.sendEmailWhitoutException(email(greenMail.getSmtp().getPort(), anexo));

        assertThat(log.getStatus()).isEqualTo(EnumConstantsStatus.ERRO);
        List<EnumExcepEmail> tipos = new ArrayList<>();
        // The ExceptionEmail may be wrapped, so the whole cause chain is searched and every kind
        // found is collected.
        for (Throwable t = log.getException(); t != null; t = t.getCause()) {
            if (t instanceof ExceptionEmail) {
                tipos.add(((ExceptionEmail) t).getTipo());
            }
        }
        assertThat(tipos).contains(EnumExcepEmail.PORTA_EMAIL_INVALIDA);
        // The refused port means nothing was delivered.
        assertThat(greenMail.getReceivedMessages()).isEmpty();
    }
}
