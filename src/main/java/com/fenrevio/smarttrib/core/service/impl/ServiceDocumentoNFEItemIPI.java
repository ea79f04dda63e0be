/*
 * Service for DocumentoNFeItemIPI rows that adds no operations of its own; all reads, saves and
 * deletes are the ones inherited from ServiceEntityAPI.
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoDocumentoNFeItemIPI;
import com.fenrevio.smarttrib.core.model.DocumentoNFeItemIPI;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceDocumentoNFEItemIPI extends ServiceEntityAPI<DocumentoNFeItemIPI, Long> {

    public ServiceDocumentoNFEItemIPI(DaoBase<DocumentoNFeItemIPI, Long> repository) {
        super(repository);
    }

    /**
     * Narrows the repository type so callers get DaoDocumentoNFeItemIPI without casting.
     */
    @Override
    public DaoDocumentoNFeItemIPI getRepository() {
        return super.getRepository();
    }

}
