/*
 * Service for DocumentoNFeItemIcms rows that adds no operations of its own; all reads, saves and
 * deletes are the ones inherited from ServiceEntityAPI.
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoDocumentoNFeItemIcms;
import com.fenrevio.smarttrib.core.model.DocumentoNFeItemIcms;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceDocumentoNFEItemIcms extends ServiceEntityAPI<DocumentoNFeItemIcms, Long> {

    public ServiceDocumentoNFEItemIcms(DaoBase<DocumentoNFeItemIcms, Long> repository) {
        super(repository);
    }

    /**
     * Narrows the repository type so callers get DaoDocumentoNFeItemIcms without casting.
     */
    @Override
    public DaoDocumentoNFeItemIcms getRepository() {
        return super.getRepository();
    }

}
