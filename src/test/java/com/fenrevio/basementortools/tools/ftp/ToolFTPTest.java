/*
 * Starts an embedded FTP server on the loopback address with one user and a temporary home folder.
 * It then drives ToolFTP through uploads, listing, download and deletion, and checks each effect
 * on the disk behind the server. Last, a store whose target name is an existing folder must throw
 * ExceptionIO.
 */
package com.fenrevio.basementortools.tools.ftp;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToolFTPTest {

    private static final String HOST = "127.0.0.1";

    @Test
    void filesAreUploadedListedDownloadedAndDeleted(@TempDir File home, @TempDir File local) throws Exception {
        // ToolFTP always connects on port 21: a real server on the loopback address only
        FtpServerFactory sf = new FtpServerFactory();
        ListenerFactory lf = new ListenerFactory();
        lf.setServerAddress(HOST);
        // Binding port 21 needs the port to be free and, on most systems, the right to use a port
        // below 1024.
        lf.setPort(21);
        sf.addListener("default", lf.createListener());
        BaseUser user = new BaseUser();
        user.setName("fiscal");
        user.setPassword("s3nha");
        user.setHomeDirectory(home.getAbsolutePath());
        // Without write permission the server would refuse uploads, folder creation and deletion.
        user.setAuthorities(List.of(new WritePermission()));
        sf.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        sf.getUserManager().save(user);
        FtpServer server = sf.createServer();
        server.start();
        try {
            byte[] xml = "<nfe>1</nfe>".getBytes(StandardCharsets.UTF_8);
            // The remote folder is given with leading and trailing slashes and does not exist yet;
            // the file showing up under home/xml/2024 proves the folders are created.
            assertThat(ToolFTP.storeFileFTP(HOST, "/xml/2024/", "a.xml", new ByteArrayInputStream(xml), "fiscal", "s3nha")).isTrue();
            assertThat(new File(home, "xml/2024/a.xml")).hasBinaryContent(xml);

            File arquivo = new File(local, "b.txt");
            Files.writeString(arquivo.toPath(), "segundo");
            // The same folder written without slashes reaches the same place, this time uploading
            // a local file by its path.
            ToolFTP.useFTP(HOST, "xml/2024", arquivo.getAbsolutePath(), "b.txt", "fiscal", "s3nha");
            assertThat(new File(home, "xml/2024/b.txt")).hasContent("segundo");

            assertThat(ToolFTP.getFilesFTP(HOST, "xml/2024", "fiscal", "s3nha")).extracting(FTPFile::getName)
                    .containsExactlyInAnyOrder("a.xml", "b.txt");
            assertThat(ToolFTP.getFileFTP(HOST, "xml/2024", "a.xml", "fiscal", "s3nha")).isEqualTo("<nfe>1</nfe>");

            assertThat(ToolFTP.deleteFileFTP(HOST, "xml/2024", "a.xml", "fiscal", "s3nha")).isTrue();
            assertThat(new File(home, "xml/2024/a.xml")).doesNotExist();
            // Deleting the same name a second time reports false instead of throwing.
            assertThat(ToolFTP.deleteFileFTP(HOST, "xml/2024", "a.xml", "fiscal", "s3nha")).isFalse();

            // binary content goes through unchanged
            byte[] binario = {0, '\r', '\n', (byte) 0xFF, '\n', 'x'};
            // An ASCII-mode transfer would change the CR, LF and 0xFF bytes, so equal bytes on
            // disk show that binary mode is used.
            assertThat(ToolFTP.storeFileFTP(HOST, "bin", "dados.bin", new ByteArrayInputStream(binario), "fiscal", "s3nha")).isTrue();
            assertThat(new File(home, "bin/dados.bin")).hasBinaryContent(binario);
            // a refused upload is an error
            assertThatThrownBy(() -> ToolFTP.useFTP(HOST, "", arquivo.getAbsolutePath(), "xml", "fiscal", "s3nha"))
                    .isInstanceOf(ExceptionIO.class);
        } finally {
            // Stopping the server in finally frees port 21 even when an assertion fails.
            server.stop();
        }
    }
}
