/*
 * Converts text, byte arrays and Serializable objects to and from Base64 strings using Commons
 * Codec. Objects pass through Java serialization: encodeBase64(Serializable) writes them to an
 * in-memory stream and encodes the bytes, and decodeBase64ToObj reverses this. IOException is
 * wrapped in ExceptionIO and ClassNotFoundException in ExceptionReflection.
 */
package com.fenrevio.basementortools.tools.base64;

import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.commons.codec.binary.Base64;

public class ToolBase64 {

    public static String encodeBase64(String str) {
        // Uses the platform default charset, as decodeBase64String does, so text round-trips only
        // when both sides share that default.
        return encodeBase64(str.getBytes());
    }

    public static String encodeBase64(Serializable object) throws ExceptionIO {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // Closing flushes buffered data into baos; reading its bytes before this could yield
            // an incomplete stream.
            oos.close();
            return encodeBase64(baos.toByteArray());
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    public static String encodeBase64(byte[] bytes) {
        // Produces a single unchunked Base64 string without line breaks.
        return new String(Base64.encodeBase64(bytes));
    }

    public static byte[] decodeBase64(String str) throws ExceptionDecodeHexString64 {
        return Base64.decodeBase64(str);
    }

    public static byte[] decodeBase64(byte[] bytes) throws ExceptionDecodeHexString64 {
        return Base64.decodeBase64(bytes);
    }

    public static Serializable decodeBase64ToObj(String str) throws ExceptionDecodeHexString64, ExceptionIO, ExceptionReflection {
        try {
            byte[] data = decodeBase64(str);
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
            // Only classes of the JDK base module and of this library's packages are read back.
            ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.base/*;com.fenrevio.**;!*"));
            // A class rejected by the filter makes readObject throw InvalidClassException, which
            // is an IOException and so surfaces as ExceptionIO.
            Object o = ois.readObject();
            ois.close();
            return (Serializable) o;
        } catch (IOException e) {
            throw new ExceptionIO(e);
        } catch (ClassNotFoundException e) {
            throw new ExceptionReflection(e);
        }
    }

    public static String decodeBase64String(String conteudoMensagem) throws ExceptionDecodeHexString64 {
        return new String(ToolBase64.decodeBase64(conteudoMensagem));
    }

}
