/*
 * Fills in the main CNAE for people of one state that have none, by querying the NF-e registration
 * web service through the fincatto WSFacade and saving the result.
 * complementaDadosFaltantesPessoas loads those people, asks getCNAE for each code, turns the code
 * into a CNAE record and persists the person. Failures are logged per person and the loop
 * continues. The nested Config supplies the state, the PKCS12 client certificate, the JKS
 * certificate chain and the production environment that WSFacade requires.
 */
package com.fenrevio.smarttrib.dataexport.components;

import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.nfe.NFeConfig;
import com.fincatto.documentofiscal.nfe400.classes.cadastro.NFRetornoConsultaCadastro;
import com.fincatto.documentofiscal.nfe400.classes.cadastro.NFRetornoConsultaCadastroSituacaoCadastral;
import com.fincatto.documentofiscal.nfe400.webservices.WSFacade;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.smarttrib.core.SpringContext;
import com.fenrevio.smarttrib.core.constants.ConstantsApp;
import com.fenrevio.smarttrib.core.listeners.LogListener;
import com.fenrevio.smarttrib.core.model.CNAE;
import com.fenrevio.smarttrib.core.model.Pessoa;
import com.fenrevio.smarttrib.core.service.impl.ServiceCnae;
import com.fenrevio.smarttrib.core.service.impl.ServicePessoa;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AuxConsultaDadosDestinatarios {

    /**
     * Both services are fetched from SpringContext when an instance is created, so the context
     * must already be running, also for the helper instance created inside
     * complementaDadosFaltantesPessoas.
     */
    ServicePessoa servicePessoa = SpringContext.getBean(ServicePessoa.class);
    ServiceCnae serviceCNAE = SpringContext.getBean(ServiceCnae.class);

    public void complementaDadosFaltantesPessoas(AuxConsultaDadosDestinatarios.Config conf, LogListener listener) {
        // Only people without a CNAE in the state given by the config's IBGE code are loaded.
        List<Pessoa> pessoas = servicePessoa.getPessoasSemCNAE(conf.getCUF().getCodigoIbge());
        AuxConsultaDadosDestinatarios cons = new AuxConsultaDadosDestinatarios();
        listener.onLog("Pessoas encontradas sem CNAE " + pessoas.size());
        int count = 0;
        for (Pessoa pessoa : pessoas) {
            try {
                CNAE cnae = null;
                if (cnae == null) {
                    String codCnae = getCNAE(conf, pessoa, cons);
                    if (codCnae == null) {
                        // A person whose code cannot be found still gets a CNAE, the one for
                        // ConstantsApp.CNAE_NAO_ENC, and is saved with it.
                        codCnae = ConstantsApp.CNAE_NAO_ENC;
                    }
                    cnae = serviceCNAE.findOrCreate(codCnae);
                }
                pessoa.setCnaePrincipal(cnae);
                servicePessoa.saveAndFlush(pessoa);
            } catch (Exception ex) {
                Logger.getLogger(ServicePessoa.class.getName()).log(Level.SEVERE, null, ex);
                listener.onLog("Erro ao consultar " + pessoa.getCnpj() + ":" + ex.getMessage());
            }
            // The count also rises for failures, so progress lines such as 10/37, 20/37, 30/37
            // report attempts, not successes, and the last partial group is not reported.
            count++;
            if (count % 10 == 0) {
                listener.onLog("Consultado " + count + "/" + pessoas.size());
            }
        }
    }

    private String getCNAE(Config conf, Pessoa pessoa, AuxConsultaDadosDestinatarios cons) throws Exception {
        String cnpj = pessoa.getCnpj();
        String inscEst = pessoa.getInscricaoEstadual();

        // Without a document there is no query; a document of 11 characters or fewer is queried
        // only when a state registration is present.
        if (!TMethods.isStrWithData(cnpj)) {
            return null;
        }
        if (cnpj.length() <= 11) {
            if (!TMethods.isStrWithData(inscEst)) {
                return null;
            }
        }
        NFRetornoConsultaCadastro ret = cons.consultaCadastro(conf, cnpj);
        NFRetornoConsultaCadastroSituacaoCadastral last = null;
        if (ret != null && ret.getDados() != null && ret.getDados().getSituacaoCadastral() != null) {
            // The reply may list several registrations for one document; the one whose state
            // registration equals the person's wins, e.g. entries "A" then "B" with person
            // registration "B" give B's CNAE.
            for (NFRetornoConsultaCadastroSituacaoCadastral sit : ret.getDados().getSituacaoCadastral()) {
                last = sit;
                if (TMethods.isEquals(sit.getInscricaoEstadual(), inscEst)) {
                    return sit.getCnaePrincipalContribuinte();
                }
            }
        }
        // With no match the last listed entry is used, e.g. person registration "C" against
        // "A","B" yields B's CNAE; a reply without registrations gives null.
        return last != null ? last.getCnaePrincipalContribuinte() : null;
    }

    public NFRetornoConsultaCadastro consultaCadastro(AuxConsultaDadosDestinatarios.Config config, String cnpjCpf) throws Exception {
        // A new WSFacade is built from the config on each call, and the query is sent for the
        // state returned by getCUF.
        return new WSFacade(config).consultaCadastro(cnpjCpf, config.getCUF());
    }

    public static class Config extends NFeConfig {

        private final String senhaCertificado;
        private final String senhaKeystore;
        private final String codIBGEUF;
        private final File keystore;
        private final File certificado;

        public Config(String senhaCertificado, String senhaKeystore, String codIBGEUF, File keystore, File certificado) {
            this.senhaCertificado = senhaCertificado;
            this.senhaKeystore = senhaKeystore;
            this.codIBGEUF = codIBGEUF;
            this.keystore = keystore;
            this.certificado = certificado;
        }

        @Override
        public DFUnidadeFederativa getCUF() {
            // Resolved from the IBGE code on every call.
            return DFUnidadeFederativa.valueOfCodigo(codIBGEUF);
        }

        @Override
        public KeyStore getCertificadoKeyStore() throws KeyStoreException {
            // The certificate file is reopened and parsed on every call; I/O, format and algorithm
            // errors are rethrown as KeyStoreException, so callers handle a single exception type.
            try (FileInputStream in = new FileInputStream(certificado)) {
                KeyStore keyStoreCertificado = KeyStore.getInstance("PKCS12");
                keyStoreCertificado.load(in, this.getCertificadoSenha().toCharArray());
                return keyStoreCertificado;
            } catch (final CertificateException | NoSuchAlgorithmException | IOException e) {
                throw new KeyStoreException("Nao foi possivel montar o certificado", e);
            }
        }

        @Override
        public String getCertificadoSenha() {
            return this.senhaCertificado;
        }

        @Override
        public KeyStore getCadeiaCertificadosKeyStore() throws KeyStoreException {
            try (FileInputStream in = new FileInputStream(keystore)) {
                // The chain file is read as JKS with the keystore password, separate from the
                // certificate password.
                KeyStore keyStoreCadeia = KeyStore.getInstance("JKS");
                keyStoreCadeia.load(in, this.getCadeiaCertificadosSenha().toCharArray());
                return keyStoreCadeia;
            } catch (final CertificateException | NoSuchAlgorithmException | IOException e) {
                throw new KeyStoreException("Nao foi possivel montar o KeyStore com a cadeia de certificados", e);
            }
        }

        @Override
        public String getCadeiaCertificadosSenha() {
            return this.senhaKeystore;
        }

        @Override
        public DFAmbiente getAmbiente() {
            // Always production, so every query goes to the live service.
            return DFAmbiente.PRODUCAO;
        }
    }

}
