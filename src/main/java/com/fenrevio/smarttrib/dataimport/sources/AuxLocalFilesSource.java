/*
 * Registers one folder as a file-based source. It finds the stored record for the folder's
 * absolute path (with no table) or creates one, then sets its type and extension and saves it. The
 * record is merged into the caller's list, which is sorted by path and returned.
 */
package com.fenrevio.smarttrib.dataimport.sources;

import com.fenrevio.smarttrib.core.SpringContext;
import com.fenrevio.smarttrib.core.constants.ConstantsProviderType;
import com.fenrevio.smarttrib.core.model.SourceData;
import com.fenrevio.smarttrib.core.service.impl.ServiceSourceData;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class AuxLocalFilesSource {

    public List<SourceData> load(List<SourceData> added,
                                 File parentFolder,
                                 ConstantsProviderType type,
                                 String extension) {
        ServiceSourceData service = SpringContext.getBean(ServiceSourceData.class);

        SourceData s = service.getByPathSource(parentFolder.getAbsolutePath(), null);
        if (s == null) {
            s = new SourceData();
        }
        s.setPathSource(parentFolder.getAbsolutePath());
        s.setTipo(type.getCodigo());
        s.setExtensaoArquivo(extension);
        s = service.save(s);
        // The caller's list is changed in place. contains relies on SourceData equality to skip a
        // record that is already present.
        if (!added.contains(s)) {
            added.add(s);
        }
        sortIt(added);
        return added;
    }

    private void sortIt(List<SourceData> sources) {
        Collections.sort(sources, (first, second) -> {
            return first.getPathSource().compareTo(second.getPathSource());
        });
    }
}
