/*
 * Checks and runs one command-line job, reading each command's parameters from fixed positions in
 * the argument array. isValido looks only at the command name and the argument count, so the
 * caller can reject bad input before anything else starts. executa then runs the chosen job,
 * reports its start and end through a console listener and turns the outcome into an exit code.
 * Jobs that use Spring services fetch them through SpringContext.getBean, so executa must run only
 * after the application context is up. The import jobs build a list of sources and hand it, with
 * the same listener, to SourcesData.
 */
package com.fenrevio.smarttrib;

import com.fenrevio.smarttrib.core.SpringContext;
import com.fenrevio.smarttrib.core.constants.ConstantsDatabaseType;
import com.fenrevio.smarttrib.core.constants.ConstantsProviderType;
import com.fenrevio.smarttrib.core.listeners.LogListener;
import com.fenrevio.smarttrib.core.listeners.LogListenerConsole;
import com.fenrevio.smarttrib.core.model.SourceData;
import com.fenrevio.smarttrib.dataexport.components.AuxConsultaDadosDestinatarios;
import com.fenrevio.smarttrib.dataexport.service.ServiceAssociacaoCofins;
import com.fenrevio.smarttrib.dataexport.service.ServiceAssociacaoIcms;
import com.fenrevio.smarttrib.dataexport.service.ServiceAssociacaoIcmsSt;
import com.fenrevio.smarttrib.dataexport.service.ServiceAssociacaoIpi;
import com.fenrevio.smarttrib.dataexport.service.ServiceAssociacaoPis;
import com.fenrevio.smarttrib.dataexport.service.ServiceAssociacaoTributaria;
import com.fenrevio.smarttrib.dataexport.service.ServiceExportaDadosAssociacoesTributariasImpl;
import com.fenrevio.smarttrib.dataexport.service.ServiceExportaDadosClienteImpl;
import com.fenrevio.smarttrib.dataexport.service.ServiceExportaDadosFornecedoresImpl;
import com.fenrevio.smarttrib.dataexport.service.ServiceExportaDadosIPIImpl;
import com.fenrevio.smarttrib.dataexport.service.ServiceExportaDadosIcmsImpl;
import com.fenrevio.smarttrib.dataexport.service.ServiceExportaDadosNatOperacaoImpl;
import com.fenrevio.smarttrib.dataexport.service.ServiceExportaDadosPisCofinsImpl;
import com.fenrevio.smarttrib.dataexport.service.ServiceExportaDadosProdutosImpl;
import com.fenrevio.smarttrib.dataimport.components.AuxProcessarNCMs;
import com.fenrevio.smarttrib.dataimport.consumers.impl.DefaultConsumerImpl;
import com.fenrevio.smarttrib.dataimport.readers.spedfiscal.SpedFiscalReader;
import com.fenrevio.smarttrib.dataimport.sources.AuxLocalDBSource;
import com.fenrevio.smarttrib.dataimport.sources.AuxLocalFilesSource;
import com.fenrevio.smarttrib.dataimport.sources.SourcesData;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * Runs one job per command through the program's own entry points.
 */
public class ComandoLinha {

    /**
     * Argument order here matches the positions the code reads: for importar-bd, PASTA is args[1],
     * PORTA is args[3] and is parsed as an int, and CONDICAO is the optional args[9].
     */
    private static final String USO = "Uso:\n"
            + "  importar-xml PASTA\n"
            + "  importar-bd PASTA EXTENSAO PORTA USUARIO SENHA TABELA COLUNA COLUNA_INDICE [CONDICAO]\n"
            + "  importar-sped ARQUIVO\n"
            + "  reprocessar-ncm\n"
            + "  consultar-cadastro COD_IBGE_UF CERTIFICADO SENHA_CERTIFICADO KEYSTORE SENHA_KEYSTORE\n"
            + "  associacoes\n"
            + "  exportar PASTA CNPJ_EMISSOR";

    /**
     * One console listener for every job run by this instance; it gets the start and end messages
     * and is passed on to the import and query jobs.
     */
    private final LogListener listener = new LogListenerConsole();

    /**
     * Counts include the command word itself, so "importar-xml PASTA" is 2 elements; an empty
     * array or an unknown command gives false.
     */
    public static boolean isValido(String[] args) {
        if (args.length == 0) {
            return false;
        }
        switch (args[0]) {
            case "importar-xml":
            case "importar-sped":
                return args.length == 2;
            case "importar-bd":
                // One command word plus eight required values makes 9, and the optional CONDICAO
                // makes 10.
                return args.length == 9 || args.length == 10;
            case "reprocessar-ncm":
            case "associacoes":
                return args.length == 1;
            case "consultar-cadastro":
                return args.length == 6;
            case "exportar":
                return args.length == 3;
            default:
                return false;
        }
    }

    /**
     * Printed to standard error, so it does not mix with job messages, which go to standard
     * output.
     */
    public static void imprimeUso() {
        System.err.println(USO);
    }

    /**
     * Returns the process exit code: 0 when the job ended normally.
     */
    public int executa(String[] args) {
        // Any exception from a job lands in the catch below, including an
        // ArrayIndexOutOfBoundsException from args[0] on an empty array and a
        // NumberFormatException from a non-numeric PORTA.
        try {
            listener.onStart("Iniciando " + args[0]);
            switch (args[0]) {
                case "importar-xml":
                    importarXml(new File(args[1]));
                    break;
                case "importar-bd":
                    importarBd(args);
                    break;
                case "importar-sped":
                    importarSped(new File(args[1]));
                    break;
                case "reprocessar-ncm":
                    AuxProcessarNCMs.reprocessarNCM();
                    break;
                case "consultar-cadastro":
                    // Config gets the values in a different order from the usage line:
                    // SENHA_CERTIFICADO, SENHA_KEYSTORE, COD_IBGE_UF, then the KEYSTORE file and
                    // the CERTIFICADO file.
                    new AuxConsultaDadosDestinatarios().complementaDadosFaltantesPessoas(
                            new AuxConsultaDadosDestinatarios.Config(args[3], args[5], args[1], new File(args[4]), new File(args[2])), listener);
                    break;
                case "associacoes":
                    associacoes();
                    break;
                case "exportar":
                    exportar(new File(args[1]), args[2]);
                    break;
                // Reached only when executa is called without isValido first; it returns 1, the
                // same code main uses for a usage error.
                default:
                    imprimeUso();
                    return 1;
            }
            // Only reached when the job threw nothing, so a failed job never reports an end
            // message.
            listener.onEnd("Finalizado " + args[0]);
            return 0;
        } catch (Exception ex) {
            // Exit code 2 marks a job failure, kept apart from 1 for a usage error.
            ex.printStackTrace();
            return 2;
        }
    }

    private void importarXml(File pasta) throws Exception {
        // Loads the files with extension "xml" from the folder into a new list, tagged as NF-e XML
        // file sources, before they are processed.
        List<SourceData> sources = new AuxLocalFilesSource().load(new LinkedList<>(), pasta, ConstantsProviderType.ARQUIVOS_NFE_XML, "xml");
        new SourcesData().process(sources, listener);
    }

    private void importarBd(String[] args) throws Exception {
        // The provider and database types are fixed here to BANCO_DADOS and FIREBIRD; with 9
        // arguments the condition is passed as null.
        List<SourceData> sources = new AuxLocalDBSource().load(new LinkedList<>(), new File(args[1]), args[2],
                Integer.parseInt(args[3]), args[4], args[5], args[6], args[7], args[8], args.length > 9 ? args[9] : null,
                ConstantsProviderType.BANCO_DADOS, ConstantsDatabaseType.FIREBIRD);
        new SourcesData().process(sources, listener);
    }

    private void importarSped(File arquivo) throws Exception {
        // The file stream is opened and closed here, around both reading and consuming; null is
        // passed as the second argument to consume.
        try (InputStream in = new FileInputStream(arquivo)) {
            new DefaultConsumerImpl().consume(new SpedFiscalReader().read(in), null);
        }
    }

    /**
     * Builds the associations in this order: PIS, COFINS, ICMS, ICMS ST, IPI, then the general tax
     * association. A runtime exception from any step skips the rest and makes executa return 2.
     */
    private void associacoes() {
        SpringContext.getBean(ServiceAssociacaoPis.class).buildAssociacoes();
        SpringContext.getBean(ServiceAssociacaoCofins.class).buildAssociacoes();
        SpringContext.getBean(ServiceAssociacaoIcms.class).buildAssociacoes();
        SpringContext.getBean(ServiceAssociacaoIcmsSt.class).buildAssociacoes();
        SpringContext.getBean(ServiceAssociacaoIpi.class).buildAssociacoesIpi();
        SpringContext.getBean(ServiceAssociacaoTributaria.class).buildAssociacoes();
    }

    /**
     * Runs nine exports into the same folder for the same issuer CNPJ, in this order; PIS and
     * COFINS come from the same bean. The first exception skips the remaining exports.
     */
    private void exportar(File pasta, String cnpj) throws Exception {
        SpringContext.getBean(ServiceExportaDadosClienteImpl.class).exportClientes(pasta, cnpj);
        SpringContext.getBean(ServiceExportaDadosFornecedoresImpl.class).exportFornecedores(pasta, cnpj);
        SpringContext.getBean(ServiceExportaDadosNatOperacaoImpl.class).exportNatOperacao(pasta, cnpj);
        SpringContext.getBean(ServiceExportaDadosProdutosImpl.class).exportProdutos(pasta, cnpj);
        SpringContext.getBean(ServiceExportaDadosIcmsImpl.class).exportDadosICMS(pasta, cnpj);
        SpringContext.getBean(ServiceExportaDadosIPIImpl.class).exportDadosIPI(pasta, cnpj);
        SpringContext.getBean(ServiceExportaDadosPisCofinsImpl.class).exportDadosPis(pasta, cnpj);
        SpringContext.getBean(ServiceExportaDadosPisCofinsImpl.class).exportDadosCofins(pasta, cnpj);
        SpringContext.getBean(ServiceExportaDadosAssociacoesTributariasImpl.class).exportDadosAssociacoesTributarias(pasta, cnpj);
    }
}
