package com.fenrevio.basementortools.model.net;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * A network proxy: address, port and, when it asks for authentication, its user and password.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ProxyNet {

    private String ip;
    private int porta;
    private boolean possuiAutenticacao;
    private String usuario;
    /**
     * Left out of the Lombok toString, so the password is not printed with the other fields.
     */
    @ToString.Exclude
    private String senha;
}
