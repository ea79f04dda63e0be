/*
 * Service for DocumentoNFeItemIcmsST rows that adds no operations of its own; all reads, saves and
 * deletes are the ones inherited from ServiceEntityAPI.
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoDocumentoNFeItemIcmsST;
import com.fenrevio.smarttrib.core.model.DocumentoNFeItemIcmsST;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceDocumentoNFEItemIcmsST extends ServiceEntityAPI<DocumentoNFeItemIcmsST, Long> {

    public ServiceDocumentoNFEItemIcmsST(DaoBase<DocumentoNFeItemIcmsST, Long> repository) {
        super(repository);
    }

    /**
     * Narrows the repository type so callers get DaoDocumentoNFeItemIcmsST without casting.
     */
    @Override
    public DaoDocumentoNFeItemIcmsST getRepository() {
        return super.getRepository();
    }

}
