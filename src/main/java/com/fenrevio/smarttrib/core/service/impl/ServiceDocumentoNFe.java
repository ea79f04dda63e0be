/*
 * Service for DocumentoNFe with the inherited CRUD operations plus a lookup by NFe key.
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoDocumentoNFe;
import com.fenrevio.smarttrib.core.model.DocumentoNFe;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceDocumentoNFe extends ServiceEntityAPI<DocumentoNFe, Long> {

    public ServiceDocumentoNFe(DaoBase<DocumentoNFe, Long> repository) {
        super(repository);
    }

    @Override
    public DaoDocumentoNFe getRepository() {
        return super.getRepository();
    }

    /**
     * Delegates straight to the DAO with no null check and no caching, so whatever the repository
     * returns for a missing or null key comes back as is.
     */
    public DocumentoNFe findByChaveNFe(String chaveNFe) {
        return getRepository().findByChaveNFe(chaveNFe);
    }

}
