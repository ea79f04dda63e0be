/*
 * Sends e-mails through JavaMail over SMTP on port 587, 465 or 25, with an optional SOCKS proxy,
 * optionally zipped attachments, inline images and a copy appended to a Sent folder over a mail
 * store. The public entry points come in synchronous and background forms, each either throwing or
 * logging failures, and all of them reach sendEmail. sendEmail installs a TLS default context
 * whose trust manager defers to the platform trust store, then enviarEmail picks the proxy or
 * direct path. The direct path builds the session from the server's property text plus
 * port-specific settings, assembles a related multipart, connects, sends and copies to the Sent
 * folder. The SOCKS settings and the default SSLContext are JVM-wide state, set for one send and
 * restored or cleared in finally blocks.
 */
package com.fenrevio.basementortools.tools.email;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.mail.EnumExcepEmail;
import com.fenrevio.basementorexceptions.exceptions.impl.mail.ExceptionEmail;
import com.fenrevio.basementortools.constants.EnumConstantsSimNao;
import com.fenrevio.basementortools.constants.EnumConstantsStatus;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementortools.tools.threads.Task;
import com.fenrevio.basementortools.tools.threads.TaskExecuter;
import com.fenrevio.basementortools.tools.threads.TaskResult;
import com.fenrevio.basementortools.tools.zip.ToolZipUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class ToolSendEmail {

    /**
     * Zip flag value meaning "no"; getAnexos also uses it as the value for a null flag.
     */
    private static final short NAO_SHORT = EnumConstantsSimNao.NAO.value;
    private static final String DEFAULT_SENT_STORE_TYPE = "imap";
    private static final String DEFAULT_SENT_FOLDER = "Sent";

    /**
     * Optional keys read from the merged session properties, so they are set through the server's
     * property text. For example, "sent.folder.name=Sent Items" changes the target folder.
     */
    private static final String KEY_OPT_STORE_TYPE = "store.outbox.type";
    private static final String KEY_SENT_FOLDER = "sent.folder.name";

    /**
     * Builds a Task bound to taskResult and hands it to the shared TaskExecuter. A failed send
     * does not throw here; it comes back as a LogEmail with status ERRO.
     */
    public static void sendEmailThreadWhitoutException(final Email email, TaskResult<LogEmail> taskResult) {
        Task t = new Task(taskResult) {
            @Override
            protected LogEmail execute() throws Exception {
                return sendEmailWhitoutException(email);
            }
        };
        TaskExecuter.getInstance().addAndExecuteTask(t);
    }

    /**
     * Same as the single-mail form, but the list is sent in order and yields one log per e-mail,
     * so one failure does not stop the rest.
     */
    public static void sendEmailThreadWhitoutException(final List<Email> email, TaskResult<List<LogEmail>> taskResult) {
        Task t = new Task(taskResult) {
            @Override
            protected List<LogEmail> execute() throws Exception {
                return sendEmailWhitoutException(email);
            }
        };
        TaskExecuter.getInstance().addAndExecuteTask(t);
    }

    /**
     * Any ExceptionEmail leaves execute, so its handling is up to Task and taskResult.
     */
    public static void sendEmailThreadWithEx(final Email email, TaskResult<LogEmail> taskResult) {
        Task t = new Task(taskResult) {
            @Override
            protected LogEmail execute() throws Exception {
                return sendEmailWithException(email);
            }
        };
        TaskExecuter.getInstance().addAndExecuteTask(t);
    }

    /**
     * The first failing e-mail aborts the loop, so later e-mails in the list are not sent and no
     * log list is returned.
     */
    public static void sendEmailThreadWithEx(final List<Email> email, TaskResult<List<LogEmail>> taskResult) {
        Task t = new Task(taskResult) {
            @Override
            protected List<LogEmail> execute() throws Exception {
                return sendEmailWithException(email);
            }
        };
        TaskExecuter.getInstance().addAndExecuteTask(t);
    }

    /**
     * The logs follow the input order. An ExceptionEmail from any element ends the loop and is
     * thrown on to the caller.
     */
    public static List<LogEmail> sendEmailWithException(List<Email> email) throws ExceptionEmail {
        List<LogEmail> logs = new LinkedList<>();
        for (Email em : email) {
            logs.add(sendEmailWithException(em));
        }
        return logs;
    }

    /**
     * Never throws ExceptionEmail, because each element is handled by the single-mail form, which
     * turns failures into ERRO logs.
     */
    public static List<LogEmail> sendEmailWhitoutException(List<Email> email) {
        List<LogEmail> logs = new LinkedList<>();
        for (Email em : email) {
            logs.add(sendEmailWhitoutException(em));
        }
        return logs;
    }

    public static LogEmail sendEmailWithException(final Email email) throws ExceptionEmail {
        return sendEmail(email);
    }

    public static LogEmail sendEmailWhitoutException(final Email email) {
        // The log starts as SUCESSO and only the catch below turns it into ERRO with the exception
        // attached.
        LogEmail l = new LogEmail(email, EnumConstantsStatus.SUCESSO);
        try {
            sendEmail(email);
        } catch (ExceptionEmail ex) {
            ex.printStackTrace();
            l.setException(ex);
            l.setStatus(EnumConstantsStatus.ERRO);
        }
        return l;
    }

    /**
     * Starts a raw thread and returns at once; the resulting log is discarded, so failures show
     * only as printed stack traces.
     */
    public static void sendEmailThread(final Email email) {
        Thread t = new Thread() {
            @Override
            public void run() {
                sendEmailWhitoutException(email);
            }
        };
        t.start();
    }

    public static void sendEmailThread(final List<Email> email) {
        Thread t = new Thread() {
            @Override
            public void run() {
                sendEmailWhitoutException(email);
            }
        };
        t.start();
    }

    private static LogEmail sendEmail(Email email) throws ExceptionEmail {
        // This log is returned only on success. Every failure path throws instead, so the ERRO
        // status set in the catches is not seen by callers.
        LogEmail l = new LogEmail(email, EnumConstantsStatus.SUCESSO);
        try {
            // Kept so the JVM-wide default can be restored in the finally block, even when the
            // send fails.
            SSLContext previousDefault = SSLContext.getDefault();
            try {
                SSLContext ctx = SSLContext.getInstance("TLS");
                // No client keys are supplied. Server certificates are checked by
                // DefaultEmailTrustManager, which delegates to the platform trust manager.
                ctx.init(new KeyManager[0], new TrustManager[]{new DefaultEmailTrustManager()}, new SecureRandom());
                // Installing the context as the JVM default lets JavaMail's SSL socket factories
                // pick it up during the send. It also affects any other thread creating SSL
                // connections at the same time.
                SSLContext.setDefault(ctx);
                enviarEmail(email);
            } catch (GeneralSecurityException ex) {
                ex.printStackTrace();
                l.setStatus(EnumConstantsStatus.ERRO);
                throw new ExceptionEmail(ex, new Object[]{ex.getMessage()});
            } catch (ExceptionIO ex) {
                ex.printStackTrace();
                l.setStatus(EnumConstantsStatus.ERRO);
                throw new ExceptionEmail(ex, new Object[]{ex.getMessage()});
            } catch (AddressException ex) {
                ex.printStackTrace();
                l.setStatus(EnumConstantsStatus.ERRO);
                throw new ExceptionEmail(ex, ex.getMessage());
            } catch (MessagingException ex) {
                ex.printStackTrace();
                l.setStatus(EnumConstantsStatus.ERRO);
                throw new ExceptionEmail(ex, ex.getMessage());
            } finally {
                SSLContext.setDefault(previousDefault);
            }
            return l;
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
            throw new ExceptionEmail(ex, new Object[]{ex.getMessage()});
        }
    }

    private static void enviarEmail(Email email) throws AddressException, MessagingException, GeneralSecurityException, ExceptionEmail, ExceptionIO {
        // A null e-mail sends nothing, and sendEmail still reports SUCESSO for it.
        if (email == null) {
            return;
        }
        if (email.getProxy() == null) {
            sendEmailSemProxy(email);
        } else {
            sendEmailComProxy(email);
        }
    }

    private static List<File> zipar(List<File> anexos) throws ExceptionIO {
        try {
            // Null or empty input is returned as it is, so no empty zip file is created.
            if ((anexos == null) || (anexos.isEmpty())) {
                return anexos;
            }
            // Every attachment goes into one temporary zip; for example, three files become a
            // single-element list holding an anexoemail*.zip file.
            File zip = File.createTempFile("anexoemail", ".zip");

            File[] ent = new File[anexos.size()];
            for (int i = 0; i < anexos.size(); i++) {
                ent[i] = anexos.get(i);
            }
            ToolZipUtils.compress(zip, ent);
            List<File> ret = new ArrayList<>();
            ret.add(zip);
            return ret;
        } catch (IOException ex) {
            throw new ExceptionIO(ex, new Object[]{});
        }
    }

    private static void sendEmailSemProxy(Email e) throws ExceptionEmail, MessagingException, GeneralSecurityException, ExceptionIO {
        try {
            Properties props = new Properties();

            // The server's property text is loaded first, and getSession then puts its
            // port-specific keys on top. A custom mail.smtp.host or mail.smtp.port is therefore
            // overwritten.
            loadServerProperties(e.getServidor().getProperties(), props);

            Session session = getSession(e, props);

            if (ToolMethods.isEquals(e.getServidor().isDebugServer(), Short.valueOf(EnumConstantsSimNao.SIM.getValue()))) {
                session.setDebug(true);
            }
            Message message = new MimeMessage(session);
            message.setSubject(e.getAssunto());
            message.setFrom(new InternetAddress(e.getServidor().getEmail()));
            setRecipients(message, e);
            MimeBodyPart mbp1 = new MimeBodyPart();
            mbp1.setText("Esta mensagem cont\u00e9m anexos e texto html, onde seu email nao suporta");
            // The part ends up carrying the HTML body with the ISO-8859-1 charset, because
            // setContent replaces the text set on the line before.
            mbp1.setContent(e.getCorpoMensagem(), "text/html; charset=ISO-8859-1");

            /**
             * Create multi-part. @See MultiPart
             * javax.mail.internet.MimeMultipart
             */
            Multipart multipart = new MimeMultipart("related");

            /**
             * Add one part for message
             */
            multipart.addBodyPart(mbp1);

            /**
             * Add files to message
             */
            List<File> anexos = getAnexos(e.getAnexos(), e.getServidor().getZiparEmails());

            for (File f : anexos) {
                MimeBodyPart mbp2 = new MimeBodyPart();
                FileDataSource fds = new FileDataSource(f);
                mbp2.setDataHandler(new DataHandler(fds));
                mbp2.setFileName(fds.getName());
                multipart.addBodyPart(mbp2);
            }

            /**
             * Adding embedded attachments
             */
            for (File file : getEmbeddedAttachments(e)) {
                if (file.exists()) {
                    MimeBodyPart imagePart = new MimeBodyPart();
                    imagePart.attachFile(file);
                    imagePart.setContentID("<" + file.getName() + ">");
                    imagePart.setDisposition(MimeBodyPart.INLINE);
                    multipart.addBodyPart(imagePart);
                }
            }

            /**
             * Set message content. Note, that if previously content was set, it
             * will be overriden by this call.
             */
            message.setContent(multipart);

            if (ToolMethods.isEquals(e.getServidor().getGerarArquivoExtensaoEml(), Short.valueOf(EnumConstantsSimNao.SIM.getValue()))) {
                // When the server flag is "yes", the fully built MIME message is written to this
                // fixed .eml path before sending.
                message.writeTo(new FileOutputStream(new File("d:/mail.eml")));
            }

            // Create a transport.
            Transport transport = session.getTransport("smtp");
            // Only when the no-auth flag equals the "yes" value is connect called without
            // credentials; otherwise the login falls back to the sender address when empty.
            if (ToolMethods.isEquals(e.getServidor().getNaoAutenticarEmail(), Short.valueOf(EnumConstantsSimNao.SIM.value))) {
                // With no arguments, the connection uses the host and port from the session
                // properties. If mail.smtp.auth is true, JavaMail asks the session's authenticator
                // for credentials.
                transport.connect();
            } else {

                String login = e.getServidor().getLogin();
                if (!TMethods.isStrWithData(login)) {
                    login = e.getServidor().getEmail();
                }
                // An explicit login wins over the authenticator; when the login is empty, the
                // sender address is used as the user name.
                transport.connect(e.getServidor().getServidor(), login, e.getServidor().getSenha());

            }

            message.setSentDate(new Date());
            // saveChanges must run after the sent date and content are set, so the headers match
            // what is sent and what is later appended to the Sent folder.
            message.saveChanges();
            transport.sendMessage(message, message.getAllRecipients());
            // The copy runs after sendMessage. An error while appending makes the whole call fail
            // even though the message has already been handed to the SMTP server.
            copyMessageSentFolder(message, session, e.getServidor(), props);
            // Close and terminate the connection.
            transport.close();
            System.out.println("Email enviado!!!");

        } catch (IOException ex) {
            ex.printStackTrace();
            throw new ExceptionIO(ex, new Object[]{});
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new ExceptionEmail(EnumExcepEmail.MESSAGE_EXCEPTION, ex);
        }
    }

    private static void copyMessageSentFolder(Message message, Session session, Email.ServidorEmail server, Properties props) throws Exception {
        String servidorConexao = server.getServidorImap();

        // Without an IMAP server configured, the copy step is skipped.
        if (!ToolMethods.isStrWithData(servidorConexao)) {
            return;
        }

        String storeType = DEFAULT_SENT_STORE_TYPE;
        if (props.containsKey(KEY_OPT_STORE_TYPE)) {
            storeType = props.getProperty(KEY_OPT_STORE_TYPE);
        }

        String sentFolderName = DEFAULT_SENT_FOLDER;
        if (props.containsKey(KEY_SENT_FOLDER)) {
            sentFolderName = props.getProperty(KEY_SENT_FOLDER);
        }

        Store store = session.getStore(storeType);

        // The store always logs in with the sender address, not the SMTP login field.
        String login = server.getEmail();

        try {
            store.connect(servidorConexao, login, server.getSenha());
            Folder folder = findFolder(store, sentFolderName);

            // findFolder can return a folder that does not exist. It is created here, and a
            // refused creation aborts the copy.
            if (!folder.exists()) {
                boolean ret = folder.create(Folder.HOLDS_MESSAGES);
                if (!ret) {
                    throw new Exception("Nao foi possivel criar a pasta. Verifique o nome e as configura\u00e7\u00f5es com o seu provedor de email. Pasta: ");
                }
            }

            folder.open(Folder.READ_WRITE);
            // Marking the copy SEEN keeps it from showing as unread in the Sent folder.
            message.setFlag(Flags.Flag.SEEN, true);
            Message[] msgs = new Message[]{message};
            folder.appendMessages(msgs);
        } finally {
            // Closing in finally releases the store connection even when the folder lookup or
            // append fails.
            store.close();
        }
    }

    private static Session getSession(Email e, Properties props) throws GeneralSecurityException, ExceptionEmail, IOException {
        final Integer porta = e.getServidor().getPortaEmail();
        final String servidor = e.getServidor().getServidor();
        final String senha = e.getServidor().getSenha();
        final String email = e.getServidor().getEmail();

        // Only ports 587, 465 and 25 are supported. A null or any other port, such as 2525, fails
        // with PORTA_EMAIL_INVALIDA before a session exists.
        if (((porta != null) && (porta == 587))) {
            setarConfiguracoes587(props, servidor);
        } else if (((porta != null) && (porta == 465))) {
            setarConfiguracoes465(props, servidor);
        } else if (((porta != null) && (porta == 25))) {
            setarConfiguracoes25(props, servidor);
        } else {
            throw new ExceptionEmail(EnumExcepEmail.PORTA_EMAIL_INVALIDA);
        }

        // The authenticator answers with the sender address and password, not the login field. It
        // is only consulted when a connect call supplies no credentials.
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(email, senha);
            }
        });

        if (ToolMethods.isEquals(e.getServidor().isDebugServer(), Short.valueOf(EnumConstantsSimNao.SIM.getValue()))) {
            session.setDebug(true);
            session.setDebugOut(System.out);
        }

        return session;
    }

    private static void setarConfiguracoes465(Properties props, String servidor) throws GeneralSecurityException {
        //Cria a propriedade smtp.host
        props.put("mail.smtp.host", servidor);
        //Numero da porta
        props.put("mail.smtp.port", "465");

        // SMTP on 465 uses SSL from the first byte. With fallback set to false, a failed SSL
        // connection is not retried in plain text.
        props.setProperty("mail.pop3.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        props.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        props.setProperty("mail.smtp.socketFactory.fallback", "false");
        props.setProperty("mail.smtp.socketFactory.port", "465");

        props.put("mail.smtp.startssl.enable", "true");
        props.put("mail.smtp.auth", "true");
    }

    private static void setarConfiguracoes25(Properties props, String servidor) throws GeneralSecurityException {
        // No auth or TLS keys are set for port 25, so the session sends in plain SMTP unless the
        // server's property text adds them.
        props.setProperty("mail.transport.protocol", "smtp");
        props.setProperty("mail.host", servidor);
        props.setProperty("mail.smtp.port", "25");
    }

    private static void sendEmailComProxy(Email email) throws MessagingException, GeneralSecurityException, ExceptionEmail, ExceptionIO {

        // The SOCKS proxy is set through JVM-wide system properties and the default authenticator,
        // so it affects every socket opened during this send; they are cleared once it ends.
        System.setProperty("socksProxyHost", email.getProxy().getIp());
        System.setProperty("socksProxyPort", String.valueOf(email.getProxy().getPorta()));
        // Proxy credentials are registered only when the proxy requires authentication. They are
        // set both as system properties and through the default java.net Authenticator.
        if (email.getProxy().isPossuiAutenticacao()) {

            final String socksProxyUserName = email.getProxy().getUsuario();
            final String socksProxyPassword = email.getProxy().getSenha();

            java.net.Authenticator authenticator = new java.net.Authenticator() {

                @Override
                protected java.net.PasswordAuthentication getPasswordAuthentication() {
                    return new java.net.PasswordAuthentication(socksProxyUserName, socksProxyPassword.toCharArray());
                }
            };

            System.setProperty("java.net.socks.username", socksProxyUserName);
            System.setProperty("java.net.socks.password", socksProxyPassword);
            java.net.Authenticator.setDefault(authenticator);
        }
        try {
            sendEmailSemProxy(email);
        } finally {
            System.clearProperty("socksProxyHost");
            System.clearProperty("socksProxyPort");
            System.clearProperty("java.net.socks.username");
            System.clearProperty("java.net.socks.password");
            java.net.Authenticator.setDefault(null);
        }
    }

    /**
     * A null list becomes an empty list so the attachment loop has nothing to add; a null zip flag
     * is treated as "no" (0), and any other value than 0 zips all files into one.
     */
    private static List<File> getAnexos(List<File> anexos, Short zipar) throws ExceptionIO {
        if (anexos == null) {
            return new ArrayList<>();
        }
        if (zipar == null) {
            zipar = NAO_SHORT;
        }
        // The Short is unboxed against the primitive NAO_SHORT, so any 0 matches and skips
        // zipping.
        if (zipar != NAO_SHORT) {
            return zipar(anexos);
        } else {
            return anexos;
        }
    }

    private static void setarConfiguracoes587(Properties props, String servidor) {

        // Port 587 starts in plain text and upgrades with STARTTLS, and authentication is
        // required.
        props.put("mail.smtp.auth", "true");

        props.put("mail.smtp.starttls.enable", "true");

        //Cria a propriedade smtp.host
        props.put("mail.smtp.host", servidor);
        //Numero da porta
        props.put("mail.smtp.port", "587");
    }

    /**
     * "TRust Manager" que valida os certificados com o gerenciador padrao da plataforma.
     */
    static class DefaultEmailTrustManager implements X509TrustManager {

        /**
         * Each check builds a fresh platform trust manager, so certificates are validated against
         * the JVM's default trust store.
         */
        @Override
        public void checkClientTrusted(X509Certificate[] xcs, String string) throws CertificateException {
            platformTrustManager().checkClientTrusted(xcs, string);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] xcs, String string) throws CertificateException {
            platformTrustManager().checkServerTrusted(xcs, string);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return platformTrustManager().getAcceptedIssuers();
            } catch (CertificateException ex) {
                return new X509Certificate[0];
            }
        }

        private static X509TrustManager platformTrustManager() throws CertificateException {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory load the JVM's default trust store.
                tmf.init((KeyStore) null);
                // The first X509TrustManager the factory offers is used. If there is none, a
                // CertificateException is thrown.
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException ex) {
                throw new CertificateException(ex);
            }
            throw new CertificateException("X509TrustManager not available");
        }
    }

    private static Iterable<File> getEmbeddedAttachments(Email e) throws IOException {
        List<File> attachments = new ArrayList<>();

        // The images are copied into a new list, and a null list becomes empty, so the
        // inline-image loop needs no null check.
        if (e.getAnexosCorpoEmail() != null) {
            attachments.addAll(e.getAnexosCorpoEmail());
        }
        return attachments;
    }

    private static void setRecipients(Message message, Email e) throws ExceptionEmail {
        try {
            List<Address> addressBCC = new LinkedList<>();
            List<Address> addressTO = new LinkedList<>();
            List<Address> addressCC = new LinkedList<>();

            // The server's copy addresses go first into the CC list, ahead of any CC recipients of
            // the e-mail itself.
            addDestServEmailCopia(e.getServidor(), addressCC);

            for (Object o : e.getDestinatarios()) {
                // Plain strings are treated as TO addresses. Destinatario entries are routed by
                // their type, and elements of any other type are ignored.
                if (o instanceof String) {
                    String destinatario = (String) o;
                    addressTO.add(new InternetAddress(destinatario));
                } else if (o instanceof Email.Destinatario) {
                    Email.Destinatario destinatario = (Email.Destinatario) o;
                    switch (destinatario.getTipoDestinatario()) {
                        case BCC:
                            addressBCC.add(new InternetAddress(destinatario.getDestinatario()));
                            break;
                        case TO:
                            addressTO.add(new InternetAddress(destinatario.getDestinatario()));
                            break;
                        case CC:
                            addressCC.add(new InternetAddress(destinatario.getDestinatario()));
                            break;
                    }
                }
            }
            message.addRecipients(Message.RecipientType.BCC, addressBCC.toArray(new Address[0]));
            message.addRecipients(Message.RecipientType.CC, addressCC.toArray(new Address[0]));
            message.addRecipients(Message.RecipientType.TO, addressTO.toArray(new Address[0]));
        } catch (MessagingException ex) {
            ex.printStackTrace();
            throw new ExceptionEmail(ex, "Erro ao enviar o email: " + e.toString());
        }
    }

    private static void addDestServEmailCopia(Email.ServidorEmail servidor, List<Address> addressCC) throws AddressException {
        // The configured copy addresses are split on ';' or ',', and each piece becomes a CC address.
        String[] emails = ToolString.splitString(servidor.getEmailCopia(), new char[]{';', ','});
        for (String email : emails) {
            addressCC.add(new InternetAddress(email));
        }
    }

    private static void loadServerProperties(String properties, Properties props) throws IOException {
        if (!ToolMethods.isStrWithData(properties)) {
            return;
        }
        Properties pr = new Properties();
        // The text is parsed in .properties format from its bytes in the platform default charset,
        // and every entry is then merged into props.
        pr.load(new ByteArrayInputStream(properties.getBytes()));
        props.putAll(pr);
    }

    private static Folder findFolder(Store store, String folderName) throws MessagingException {
        // The folder is searched in order: by the name as given, under the default folder, by a
        // case-insensitive name among the listed folders, and by name suffix.
        Folder folder = store.getFolder(folderName);
        if (folder.exists()) {
            return folder;
        }

        Folder defaultFolder = store.getDefaultFolder();
        folder = defaultFolder.getFolder(folderName);
        if (folder.exists()) {
            return folder;
        }
        Folder folders[] = defaultFolder.list();
        // When the default folder holds exactly one child, such as a single root namespace, the
        // search moves one level down into that child's folders.
        if (folders.length == 1) {
            folders = folders[0].list();
        }
        for (int i = 0; i < folders.length; i++) {
            Folder current = folders[i];
            if (current.getName().equalsIgnoreCase(folderName)) {
                return current;
            }
        }

        for (int i = 0; i < folders.length; i++) {
            Folder current = folders[i];
            // The suffix match is case-sensitive; for a name of "Sent", a folder called "OldSent"
            // matches if no exact match was found earlier.
            if (current.getName().endsWith(folderName)) {
                return current;
            }
        }

        // If nothing matched, a folder that does not exist yet is returned under the default
        // folder, and the caller creates it.
        return defaultFolder.getFolder(folderName);
    }
}
