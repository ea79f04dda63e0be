package com.fenrevio.smarttrib.core.service.impl;

import com.fenrevio.smarttrib.core.model.Pessoa;
import com.fenrevio.smarttrib.core.model.Produto;
import com.fenrevio.smarttrib.core.model.UnidadeMedidaConversao;
import com.fenrevio.smarttrib.core.util.UtilKeys;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

@Service
public class ServiceProdutoAux {

    @Autowired
    ServiceProduto serviceProduto;

    @Autowired
    PlatformTransactionManager transactionManager;


    /**
     * The first lookup uses the key already on the product; only when that misses is the key
     * rebuilt from product and issuer before saving.
     */
    public Produto findOrSave(Pessoa emissor, Produto produto) {
        Produto saved = serviceProduto.findByChaveProduto(produto.getChaveProduto());
        if (saved == null) {
            String chaveProd = UtilKeys.getKey(produto, emissor);
            produto.setChaveProduto(chaveProd);
            saved = saveIt(produto);
        }
        return saved;
    }

    @Transactional(readOnly = false)
    private Produto saveIt(Produto produto) {
        // lock on the interned key so equal keys serialize the check-then-save
        synchronized (produto.getChaveProduto().intern()) {
            // The annotation does not reach a private method called from this class; the template
            // opens the transaction in which the stored product's conversions are read, and commits
            // the ones added to it before the lock is released. The repository is asked directly so
            // that the stored product is not a cached copy from a closed session.
            return new TransactionTemplate(transactionManager).execute(status -> {
                Produto saved = serviceProduto.getRepository().findByChaveProduto(produto.getChaveProduto());
                // Runs before the save so the conversions are set up whether or not a stored product
                // exists.
                setFatConversao(produto, saved);
                if (saved == null) {
                    saved = serviceProduto.saveAndFlush(produto);
                }
                return saved;
            });
        }
    }

    /**
     * Each conversion is bound to this product; with a stored product, only units that product
     * lacks are handled.
     */
    private void setFatConversao(Produto produto, Produto saved) {
        for (UnidadeMedidaConversao conv : produto.getConversoes()) {
            if (saved != null) {
                Optional<UnidadeMedidaConversao> found = saved.getConversoes().stream().filter(i -> i.getUnidadeMedida().equals(conv.getUnidadeMedida())).findFirst();
                if (!found.isPresent()) {
                    conv.setProduto(saved);
                    saved.getConversoes().add(conv);
                }
            } else {
                conv.setProduto(produto);
            }
        }
    }
}
