/*
 * Finds every file under a folder tree whose name ends with a given extension and turns each one
 * into a saved database-source record with the same connection and table settings. load puts a
 * leading dot on the extension and collects matches through the mutually recursive getFdb/getFdbs
 * pair. It then sorts the files by name. For each file it reuses the stored record for that path
 * and table or creates a new one, overwrites its settings and saves it.
 */
package com.fenrevio.smarttrib.dataimport.sources;

import com.fenrevio.smarttrib.core.SpringContext;
import com.fenrevio.smarttrib.core.constants.ConstantsDatabaseType;
import com.fenrevio.smarttrib.core.constants.ConstantsProviderType;
import com.fenrevio.smarttrib.core.model.SourceData;
import com.fenrevio.smarttrib.core.service.impl.ServiceSourceData;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AuxLocalDBSource {

    /**
     * extension must be non-null because startsWith is called on it; "fdb" and ".fdb" both become
     * ".fdb". The returned list holds the saved records in file-name order.
     */
    public List<SourceData> load(List<SourceData> added,
                                 File parentFolder,
                                 String extension,
                                 int port,
                                 String user,
                                 String password,
                                 String table,
                                 String column,
                                 String columnIndex,
                                 String condicaoChecagem,
                                 ConstantsProviderType type,
                                 ConstantsDatabaseType tpBanco) {

        List<File> fdbs = new LinkedList<>();
        if (!extension.startsWith(".")) {
            extension = "." + extension;
        }
        getFdb(parentFolder, fdbs, extension);
        sortIt(fdbs);
        ServiceSourceData service = SpringContext.getBean(ServiceSourceData.class);
        List<SourceData> ret = new LinkedList<>();
        for (File f : fdbs) {
            // The lookup is keyed by absolute path plus table, so rerunning on the same folder
            // updates the existing records instead of adding duplicates. Every setting below is
            // overwritten each time.
            SourceData s = service.getByPathSource(f.getAbsolutePath(), table);
            if (s == null) {
                s = new SourceData();
            }
            s.setPathSource(f.getAbsolutePath());
            s.setSingleName(f.getName());
            s.setColumnDB(column);
            s.setCondCheckDocNaoCanc(condicaoChecagem);
            s.setColumnDBIndex(columnIndex);
            s.setPasswordDB(password);
            s.setTableDB(table);
            s.setUserDB(user);
            s.setExtensaoArquivo(extension);
            s.setTipo(type.getCodigo());
            s.setNumeroPorta(port);
            s.setTipoBancoDados(tpBanco.getCodigo());
            // saveAndFlush writes at once, and the instance it returns, not the one built here, is
            // what gets collected.
            s = service.saveAndFlush(s);
            ret.add(s);
        }
        return ret;
    }

    /**
     * Recurses into every subfolder; listFiles returns null for unreadable folders, which are
     * skipped.
     */
    private void getFdbs(File file, List<File> fdbs, String extension) {
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            getFdb(f, fdbs, extension);
        }
    }

    /**
     * Directories recurse through getFdbs. Files match case-insensitively, so "NOTAS.FDB" matches
     * ".fdb".
     */
    private void getFdb(File file, List<File> fdbs, String extension) {
        if (file.isDirectory()) {
            getFdbs(file, fdbs, extension);
        } else if (!file.isDirectory() && file.getName().toLowerCase().endsWith(extension.toLowerCase())) {
            fdbs.add(file);
        }
    }

    /**
     * Sorts by bare name with case-sensitive String.compareTo, so "B.fdb" comes before "a.fdb".
     * The sort is stable, so equal names from different folders keep their traversal order.
     */
    private void sortIt(List<File> fdbs) {
        Collections.sort(fdbs, (first, second) -> {
            return first.getName().compareTo(second.getName());
        });
    }
}
