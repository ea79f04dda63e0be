/*
 * Service for DocumentoNFeItemPis rows that adds no operations of its own; all reads, saves and
 * deletes are the ones inherited from ServiceEntityAPI.
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoDocumentoNFeItemPis;
import com.fenrevio.smarttrib.core.model.DocumentoNFeItemPis;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceDocumentoNFEItemPis extends ServiceEntityAPI<DocumentoNFeItemPis, Long> {

    public ServiceDocumentoNFEItemPis(DaoBase<DocumentoNFeItemPis, Long> repository) {
        super(repository);
    }

    /**
     * Narrows the repository type so callers get DaoDocumentoNFeItemPis without casting.
     */
    @Override
    public DaoDocumentoNFeItemPis getRepository() {
        return super.getRepository();
    }

}
