/*
 * Service for DocumentoNFeItemCofins rows that adds no operations of its own; all reads, saves and
 * deletes are the ones inherited from ServiceEntityAPI.
 */
package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.dao.DaoBase;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoDocumentoNFeItemCofins;
import com.fenrevio.smarttrib.core.model.DocumentoNFeItemCofins;
import com.fenrevio.smarttrib.core.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceDocumentoNFEItemCofins extends ServiceEntityAPI<DocumentoNFeItemCofins, Long> {

    public ServiceDocumentoNFEItemCofins(DaoBase<DocumentoNFeItemCofins, Long> repository) {
        super(repository);
    }

    /**
     * Narrows the repository type so callers get DaoDocumentoNFeItemCofins without casting.
     */
    @Override
    public DaoDocumentoNFeItemCofins getRepository() {
        return super.getRepository();
    }

}
