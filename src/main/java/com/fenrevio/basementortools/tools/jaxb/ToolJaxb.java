/*
 * Converts objects to XML text with JAXB and back. Marshalling asks for an empty prefix for every
 * namespace, then removes fixed namespace declarations and ns2 prefixes from the output by text
 * replacement. Unmarshalling makes up to three attempts and cleans the input between them. JAXB
 * failures are printed and wrapped in ExceptionJaxb.
 */
package com.fenrevio.basementortools.tools.jaxb;

import com.sun.xml.bind.marshaller.NamespacePrefixMapper;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jaxb.ExceptionJaxb;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class ToolJaxb {

    public static String toXMl(Object t) throws ExceptionJaxb {
        // Unformatted output, with the context built from the object's own class.
        return toXMl(t, false);
    }

    public static String toXMl(Object t, boolean formatXml, String contextPath, ClassLoader classLoader) throws ExceptionJaxb {
        try {
            // contextPath follows JAXB's colon-separated package list, resolved through the given
            // loader.
            JAXBContext jc = JAXBContext.newInstance(contextPath, classLoader);
            Marshaller m = jc.createMarshaller();
            NamespacePrefixMapper n = new ToolJaxb.PreferredMapper();
            // The property name belongs to the JAXB reference implementation's marshaller.
            m.setProperty("com.sun.xml.bind.namespacePrefixMapper", n);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            m.setProperty("jaxb.formatted.output", formatXml);
            m.marshal(t, b);

            // String.valueOf calls ByteArrayOutputStream.toString, which decodes the bytes with
            // the platform default charset.
            String st = String.valueOf(b);

            // replaceAll treats its first argument as a regex, so each dot also matches any
            // character; these lines remove declarations of the XML Signature namespace bound to
            // ns2, ns3, ns4 or the default prefix, along with the space before them.
            st = st.replaceAll(" xmlns:ns2=\"http://www.w3.org/2000/09/xmldsig#\"", "");
            st = st.replaceAll(" xmlns:ns3=\"http://www.w3.org/2000/09/xmldsig#\"", "");
            st = st.replaceAll(" xmlns:ns4=\"http://www.w3.org/2000/09/xmldsig#\"", "");
            st = st.replaceAll(" xmlns=\"http://www.w3.org/2000/09/xmldsig#\"", "");

            return st;
        } catch (JAXBException ex) {
            ex.printStackTrace();
            throw new ExceptionJaxb(ex);
        }
    }

    public static String toXMl(Object t, boolean formatXml) throws ExceptionJaxb {
        try {
            // Built from the runtime class, so a null t fails here with a NullPointerException.
            JAXBContext jc = JAXBContext.newInstance(t.getClass());
            Marshaller m = jc.createMarshaller();

            NamespacePrefixMapper n = new ToolJaxb.PreferredMapper();
            m.setProperty("com.sun.xml.bind.namespacePrefixMapper", n);

            ByteArrayOutputStream b = new ByteArrayOutputStream();

            m.setProperty("jaxb.formatted.output", formatXml);
            m.marshal(t, b);

            String st = String.valueOf(b);

            st = st.replaceAll("xmlns:ns2=\"http://www.esocial.gov.br/schema/evt/evtAdmPrelim/v_S_01_00_00\" ", "");
            st = st.replaceAll(" xmlns:ns2=\"http://www.w3.org/2000/09/xmldsig#\"", "");
            st = st.replaceAll(" xmlns:ns3=\"http://www.w3.org/2000/09/xmldsig#\"", "");
            st = st.replaceAll(" xmlns:ns4=\"http://www.w3.org/2000/09/xmldsig#\"", "");
            st = st.replaceAll(" xmlns=\"http://www.w3.org/2000/09/xmldsig#\"", "");
            st = st.replaceAll(" xmlns=\"http://www.reinf.esocial.gov.br/schemas/envioLoteEventos/v1_05_01\"", "");
            // These two replacements act on the whole text, element content included, not only on
            // tag names.
            st = st.replaceAll("ns2:", "");
            st = st.replaceAll(":ns2", "");

            return st;
        } catch (JAXBException ex) {
            ex.printStackTrace();
            throw new ExceptionJaxb(ex);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T toObject(String xml, Class<T> clazz) throws ExceptionJaxb {
        try {
            JAXBContext jc = JAXBContext.newInstance(clazz);
            Unmarshaller um = jc.createUnmarshaller();
            try {
                Object o = um.unmarshal(new StringReader(xml));
                // Roots mapped through an element declaration rather than a root-element
                // annotation come back wrapped in a JAXBElement; the value inside is returned.
                if (o instanceof JAXBElement) {
                    return (T) ((JAXBElement) o).getValue();
                } else
                    return (T) o;
            } catch (JAXBException ex) {
                ex.printStackTrace();
            }
            /*
             * Nova tentativa!
             * Remove os caracteres errados...
             */
            try {
                xml = ToolString.clearInvalidUTF8Char(xml);

                Object o = um.unmarshal(new StringReader(xml));
                if (o instanceof JAXBElement) {
                    return (T) ((JAXBElement) o).getValue();
                } else
                    return (T) o;
            } catch (JAXBException ex) {
                ex.printStackTrace();
            }

            xml = ToolString.removeIllegalXMLChar(xml);
            Object o = um.unmarshal(new StringReader(xml));
            if (o instanceof JAXBElement) {
                return (T) ((JAXBElement) o).getValue();
            } else
                return (T) o;
        } catch (JAXBException ex) {
            ex.printStackTrace();
            throw new ExceptionJaxb(ex);
        }
    }

    public static <T> T toObject(File file, Class<T> clazz) throws ExceptionIO, ExceptionJaxb {
        // The file is read into a String with ToolFile.getConteudoArquivo, then parsed by the
        // String overload.
        return toObject(ToolFile.getConteudoArquivo(file), clazz);
    }

    public static class PreferredMapper
            extends NamespacePrefixMapper {

        @Override
        public String getPreferredPrefix(String namespaceUri, String suggestion, boolean requirePrefix) {
            // An empty preferred prefix asks the marshaller to put each namespace in the default
            // namespace where it can.
            return "";
        }
    }

}
