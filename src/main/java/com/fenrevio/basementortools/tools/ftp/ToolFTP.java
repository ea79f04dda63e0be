/*
 * Static FTP helpers in which each public method opens its own connection through getFTP, walks
 * into the target directory with changeDirectory, does a single delete, download, upload or
 * listing, and disconnects in a finally block. Nothing is shared between calls, so each call makes
 * a fresh connection and login on the default FTP port. getFTP must come first in each method,
 * because the directory walk and the transfers need a logged-in client in binary mode. Failures
 * are reported differently: the delete and the stream upload return false, the download returns an
 * empty string, and the listing and the file upload raise ExceptionIO.
 */
package com.fenrevio.basementortools.tools.ftp;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class ToolFTP {

    /**
     * Returns the server's answer to the delete. An IOException while connecting, changing
     * directory or deleting is printed and gives false. A missing target path is created on the
     * server, because changeDirectory makes each segment. The catch disconnects first, so the
     * finally block then finds the client already closed.
     */
    public static boolean deleteFileFTP(String ftpserver, String pathDirectory, String fileName, String username, String password) throws ExceptionIO {
        FTPClient ftpClient = null;
        FileInputStream input = null;
        try {
            ftpClient = getFTP(ftpserver, username, password);
            changeDirectory(pathDirectory, ftpClient);
            System.out.println("Workdir >>" + ftpClient.printWorkingDirectory());
            boolean res = ftpClient.deleteFile(fileName);
            ftpClient.logout();
            return res;
        } catch (IOException e) {
            e.printStackTrace();
            if (ftpClient != null && ftpClient.isConnected()) {
                try {
                    ftpClient.disconnect();
                } catch (IOException e1) {
                }
            }
            return false;
        } finally {
            try {
                if (ftpClient != null && ftpClient.isConnected()) {
                    try {
                        ftpClient.disconnect();
                    } catch (IOException f) {
                        ;
                    }
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException f) {
                ;
            }
        }
    }

    /**
     * Reads the whole remote file into memory and decodes it with the platform default charset. An
     * empty file gives null, while an IOException gives an empty string, so a caller can tell the
     * two apart. The client is disconnected without a logout once reading ends.
     */
    public static String getFileFTP(String ftpserver, String pathDirectory, String fileName, String username, String password) throws ExceptionIO {
        FTPClient ftpClient = null;
        FileInputStream input = null;
        try {
            ftpClient = getFTP(ftpserver, username, password);
            changeDirectory(pathDirectory, ftpClient);
            System.out.println("Workdir >>" + ftpClient.printWorkingDirectory());
            InputStream iStream = ftpClient.retrieveFileStream(fileName);
            BufferedInputStream bInf = new BufferedInputStream(iStream);
            byte[] buffer = new byte[1024];
            int bytesRead;
            String fileContent = null;
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            // Copies in 1 KB chunks until the stream reports the end of the data.
            while ((bytesRead = bInf.read(buffer)) != -1) {
                content.write(buffer, 0, bytesRead);
            }
            if (content.size() > 0) {
                fileContent = new String(content.toByteArray());
            }
            ftpClient.disconnect();
            return fileContent;
        } catch (IOException e) {
            e.printStackTrace();
            if (ftpClient != null && ftpClient.isConnected()) {
                try {
                    ftpClient.disconnect();
                } catch (IOException e1) {
                }
            }
            return "";
        } finally {
            try {
                if (ftpClient != null && ftpClient.isConnected()) {
                    try {
                        ftpClient.disconnect();
                    } catch (IOException f) {
                        ;
                    }
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException f) {
                ;
            }
        }
    }

    /**
     * Stores the caller's stream as fileName in the directory reached by the walk. The stream is
     * not closed here, so the caller keeps ownership of it. Returns storeFile's result, or false
     * after an IOException.
     */
    public static boolean storeFileFTP(String ftpserver, String pathDirectory, String fileName, InputStream is, String username, String password) throws ExceptionIO {
        FTPClient ftpClient = null;
        FileInputStream input = null;
        try {
            ftpClient = getFTP(ftpserver, username, password);
            changeDirectory(pathDirectory, ftpClient);
            System.out.println("Workdir >>" + ftpClient.printWorkingDirectory());
            boolean res = ftpClient.storeFile(fileName, is);
            ftpClient.logout();
            return res;
        } catch (IOException e) {
            e.printStackTrace();
            if (ftpClient != null && ftpClient.isConnected()) {
                try {
                    ftpClient.disconnect();
                } catch (IOException e1) {
                }
            }
            return false;
        } finally {
            try {
                if (ftpClient != null && ftpClient.isConnected()) {
                    try {
                        ftpClient.disconnect();
                    } catch (IOException f) {
                        ;
                    }
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException f) {
                ;
            }
        }
    }

    /**
     * Copies the directory's entries into a new list, so an empty directory gives an empty list.
     * Any IOException is wrapped in ExceptionIO. The list is returned only after the finally block
     * has disconnected.
     */
    public static List<FTPFile> getFilesFTP(String ftpserver, String pathDirectory, String username, String password) throws ExceptionIO {
        FTPClient ftpClient = null;
        FileInputStream input = null;
        List<FTPFile> files = new LinkedList<FTPFile>();
        try {
            ftpClient = getFTP(ftpserver, username, password);
            changeDirectory(pathDirectory, ftpClient);
            System.out.println("Workdir >>" + ftpClient.printWorkingDirectory());
            for (FTPFile listFile : ftpClient.listFiles()) {
                files.add(listFile);
            }
            ftpClient.logout();
        } catch (IOException e) {
            throw new ExceptionIO(e);
        } finally {
            try {
                if (ftpClient != null && ftpClient.isConnected()) {
                    try {
                        ftpClient.disconnect();
                    } catch (IOException f) {
                        ;
                    }
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException f) {
                ;
            }
        }
        return files;
    }

    /**
     * Returns a connected, logged-in client that the caller must disconnect. If the connect reply
     * is not a positive completion (a 2xx code), the socket is closed and ExceptionIO is thrown
     * before any login is tried.
     */
    private static FTPClient getFTP(String ftpserver, String username, String password) throws IOException, ExceptionIO {
        FTPClient ftpClient = new FTPClient();
        ftpClient.connect(ftpserver, FTP.DEFAULT_PORT);
        System.out.print(ftpClient.getReplyString());
        if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
            ftpClient.disconnect();
            throw new ExceptionIO(new Exception("Servidor FTP recusou a conexao."));
        }
        // Passive mode is set before login, so the client opens each later data connection to the
        // server.
        ftpClient.enterLocalPassiveMode();
        ftpClient.enterRemotePassiveMode();
        // A refused login closes the connection before throwing; files move as binary data.
        if (!ftpClient.login(username, password)) {
            ftpClient.disconnect();
            throw new ExceptionIO(new Exception("Servidor FTP recusou o login."));
        }
        ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
        return ftpClient;
    }

    /**
     * Uploads the local file at pathFileToUpload. If the server refuses the store, ExceptionIO is
     * raised with the server's reply text. The finally block disconnects and closes the local file
     * on success, refusal or error.
     */
    public static void useFTP(String ftpserver, String pathDirectory, String pathFileToUpload, String fileName, String username, String password) throws ExceptionIO {
        FTPClient ftpClient = null;
        FileInputStream input = null;
        try {
            ftpClient = getFTP(ftpserver, username, password);
            changeDirectory(pathDirectory, ftpClient);
            ftpClient.makeDirectory(ftpClient.printWorkingDirectory());
            System.out.println("Workdir >>" + ftpClient.printWorkingDirectory());
            input = new FileInputStream(pathFileToUpload);
            if (!ftpClient.storeFile(fileName, input)) {
                throw new ExceptionIO(new Exception("Servidor FTP recusou o arquivo: " + ftpClient.getReplyString()));
            }
            ftpClient.logout();
        } catch (IOException e) {
            throw new ExceptionIO(e);
        } finally {
            try {
                if (ftpClient != null && ftpClient.isConnected()) {
                    try {
                        ftpClient.disconnect();
                    } catch (IOException f) {
                        ;
                    }
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException f) {
                ;
            }
        }
    }

    // Walks the path segment by segment, creating each directory before entering it.
    private static void changeDirectory(String pathDirectory, FTPClient ftp) throws IOException, ExceptionIO {
        String tk;
        // Empty segments are skipped, so "/out/nfe" and "out/nfe" both walk "out" and then "nfe"
        // from the login directory, and an empty path stays in the login directory.
        // makeDirectory's result is ignored because it fails for a directory that already exists.
        // Only a failed change stops the walk, with ExceptionIO naming the segment. The client
        // ends in the last segment, and callers' file names are relative to it.
        StringTokenizer st = new StringTokenizer(pathDirectory, "/");
        while (st.hasMoreTokens()) {
            tk = st.nextToken();
            ftp.makeDirectory(tk);
            if (!ftp.changeWorkingDirectory(tk)) {
                throw new ExceptionIO(new Exception("Nao foi possivel mudar o diretorio corrente do ftp, ele existe? " + tk));
            }
        }
        ftp.printWorkingDirectory();
    }
}
