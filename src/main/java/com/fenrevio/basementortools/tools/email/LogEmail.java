package com.fenrevio.basementortools.tools.email;

import com.fenrevio.basementortools.constants.EnumConstantsStatus;

import lombok.Data;

/**
 * Outcome of sending one Email: its status and, on failure, the exception.
 */
@Data
public class LogEmail {

    private Email email;
    private EnumConstantsStatus status;
    private Exception exception;

    /**
     * The exception stays null here. It is set separately when a send fails.
     */
    public LogEmail(Email email, EnumConstantsStatus status) {
        this.email = email;
        this.status = status;
    }
}
