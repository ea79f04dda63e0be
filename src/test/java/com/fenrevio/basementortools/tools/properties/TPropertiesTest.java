/*
 * Round-trips an INI-style file through TProperties. The test writes two sections, reads them back
 * in file order, adds a key to one section and stores a separate section object, then reopens the
 * file to check that old and new data are all there. A last add and store checks that a key put
 * into a new section is read only under that section.
 */
package com.fenrevio.basementortools.tools.properties;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.properties.model.VOProperty;
import com.fenrevio.basementortools.tools.properties.model.VOPropertiesFile;
import com.fenrevio.basementortools.tools.properties.model.VOSection;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TPropertiesTest {

    @Test
    void iniIsReadAndWrittenBySection(@TempDir File dir) throws Exception {
        File ini = ToolFile.writeStringInFile(new File(dir, "config.ini"), "[banco]\nurl = jdbc:x\n[app]\nnome = trib\n");
        TProperties p = new TProperties(ini);
        assertThat(p.getSections()).containsExactly("banco", "app");
        assertThat(p.getProp("app", "nome")).isEqualTo("trib");
        assertThat(p.containsKey("banco", "url")).isTrue();

        p.addProp("banco", "usuario", "SYSDBA");
        VOPropertiesFile dados = new VOPropertiesFile("config.ini");
        VOSection s = new VOSection("ftp");
        s.getProperties().add(new VOProperty(s, "host", "127.0.0.1"));
        dados.getSections().add(s);
        // Only the ftp section is passed here, yet the reopened file still holds banco (with
        // usuario) and app, so storing keeps the sections the instance already held.
        p.storePropertiesFileData(dados);

        TProperties lido = new TProperties(ini);
        assertThat(lido.getProp("banco", "usuario")).isEqualTo("SYSDBA");
        assertThat(lido.getProp("ftp", "host")).isEqualTo("127.0.0.1");
        assertThat(lido.getPropertiesFileData().getSections()).extracting(VOSection::getName).containsExactlyInAnyOrder("banco", "app", "ftp");

        lido.addProp("log", "nivel", "debug");
        lido.store();
        assertThat(new TProperties(ini).getProp("log", "nivel")).isEqualTo("debug");
        // nivel was added only under log, so reading it under banco gives null rather than a value
        // from another section.
        assertThat(new TProperties(ini).getProp("banco", "nivel")).isNull();
    }
}
