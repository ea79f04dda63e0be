package com.fenrevio.basementortools.tools.email;

import com.fenrevio.basementortools.model.net.ProxyNet;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * One message to send with ToolSendEmail: the server to send through, an optional proxy, subject,
 * HTML body, attached files, files embedded in the body (referenced by name as cid) and the
 * recipients. A recipient is either a plain address (String, sent as TO) or a Destinatario.
 */
@Data
public class Email {

    private ServidorEmail servidor;
    private ProxyNet proxy;
    private String assunto;
    private String corpoMensagem;
    /**
     * These lists start empty, never null, so callers can add to them directly unless a setter
     * replaces them.
     */
    private List<File> anexos = new LinkedList<>();
    private List<File> anexosCorpoEmail = new LinkedList<>();
    /**
     * Declared as Object to hold both kinds: a bare String is a TO address, and a Destinatario
     * carries its own type.
     */
    private List<Object> destinatarios = new LinkedList<>();

    public enum TipoDestinatario {
        TO, CC, BCC
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Destinatario {

        private String destinatario;
        private TipoDestinatario tipoDestinatario;
    }

    /**
     * Sending account and server. The Short flags hold EnumConstantsSimNao values (0 no, 1 yes).
     * portaEmail selects the connection settings (587, 465 or 25); properties holds extra
     * JavaMail settings in properties format; servidorImap, when given, is where a copy of the
     * sent message is stored; emailCopia lists addresses that receive a copy.
     */
    @Data
    public static class ServidorEmail {

        private String servidor;
        private Integer portaEmail;
        private String email;
        private String login;
        @ToString.Exclude
        private String senha;
        private String emailCopia;
        private String servidorImap;
        private String properties;
        private Short ziparEmails;
        private Short naoAutenticarEmail;
        private Short gerarArquivoExtensaoEml;
        /**
         * No Lombok getter here. The accessor is isDebugServer below, which returns the Short flag
         * (0 no, 1 yes), not a boolean.
         */
        @Getter(AccessLevel.NONE)
        private Short debugServer;

        public Short isDebugServer() {
            return debugServer;
        }
    }
}
