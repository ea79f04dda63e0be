/*
 * Parses a pipe-delimited SPED Fiscal text file into a DTODataRead by sending each line, according
 * to its first field, to a handler that fills shared per-instance state. Handlers append to the
 * instance's lists and update "current" pointers, so later lines depend on earlier ones. The 0005
 * and 0100 handlers and C100 documents use the company set by the 0000 line. 0220 conversions
 * attach to the product from the last 0200 line and resolve units from earlier 0190 lines.
 * Participants are matched by CNPJ or CPF while reading, and by participant code when C100
 * documents refer to them; read then puts the lists and the company into the result.
 */
package com.fenrevio.smarttrib.dataimport.readers.spedfiscal;

import com.fenrevio.basementorexceptions.exceptions.impl.parse.ExceptionParseObject;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.textfile.reader.ToolTextFileReader;
import com.fenrevio.basementortools.tools.textfile.reader.model.TextLineReader;
import com.fenrevio.smarttrib.core.constants.ConstantsApp;
import com.fenrevio.smarttrib.core.dto.importacao.DTOCentroCusto;
import com.fenrevio.smarttrib.core.dto.importacao.DTODataRead;
import com.fenrevio.smarttrib.core.dto.importacao.DTODocumentoNFe;
import com.fenrevio.smarttrib.core.dto.importacao.DTOEmpresa;
import com.fenrevio.smarttrib.core.dto.importacao.DTONaturezaOperacao;
import com.fenrevio.smarttrib.core.dto.importacao.DTOObservacao;
import com.fenrevio.smarttrib.core.dto.importacao.DTOPessoa;
import com.fenrevio.smarttrib.core.dto.importacao.DTOPessoaEndereco;
import com.fenrevio.smarttrib.core.dto.importacao.DTOProduto;
import com.fenrevio.smarttrib.core.dto.importacao.DTOUnidadeMedida;
import com.fenrevio.smarttrib.core.dto.importacao.DTOUnidadeMedidaConversao;
import com.fenrevio.smarttrib.dataimport.readers.DefaultReader;

import java.io.InputStream;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

/**
 * The lists are fields that are never cleared, so one instance serves one file; a second read on
 * the same instance also returns the records gathered by the first.
 */
public class SpedFiscalReader implements DefaultReader<DTODataRead> {

    private static final String EMPRESA = "0000";
    private static final String EMPRESA_END = "0005";
    private static final String EMPRESA_CONTADOR = "0100";
    private static final String PRODUTO = "0200";
    private static final String PRODUTO_FAT_CONV = "0220";
    private static final String PARTICIPANTE_PESSOA = "0150";
    private static final String PRODUTO_UN = "0190";
    private static final String NATUREZA_OPERACAO = "0400";
    private static final String OBSERVACAO_DOC = "0450";
    private static final String OBSERVACAO_DOC_LIVRO_FISCAL = "0460";
    private static final String CENTRO_CUSTO = "0600";

    private static final String NOTA_FISCAL_C100 = "C100";

    /**
     * Holds the company and the accountant as well as the 0150 records, and both findParticipante
     * overloads search it.
     */
    private final List<DTOPessoa> participantes = new LinkedList<>();
    private final List<DTOUnidadeMedida> unidadeMedida = new LinkedList<>();
    private final List<DTOProduto> produtos = new LinkedList<>();
    private final List<DTOObservacao> observacoesDoc = new LinkedList<>();
    private final List<DTOCentroCusto> centrosCusto = new LinkedList<>();
    private final List<DTODocumentoNFe> documentos = new LinkedList<>();
    private final List<DTONaturezaOperacao> naturezasOperacao = new LinkedList<>();

    /**
     * Last product read; each 0220 line adds its conversion to this product, so conversion lines
     * must follow their 0200 line.
     */
    private DTOProduto currentProduto;
    /**
     * Set by the 0000 line and dereferenced without a null check in read, readEmpresaEnd,
     * readEmpresaCont and readDocumentoNFe, so that line must come before all of them.
     */
    private DTOEmpresa currentEmpresa;

    private DTODocumentoNFe currentDocNFe;

    @Override
    public DTODataRead read(InputStream stream) throws Exception {
        // Splits each line on '|'; getLines hands back the whole list before any line is
        // dispatched.
        ToolTextFileReader tool = new ToolTextFileReader(stream, '|');
        List<TextLineReader> data = tool.getLines();

        // Lines are handled in file order, which matters because handlers use the current company
        // and product set by earlier lines.
        for (TextLineReader line : data) {
            readLine(line);
        }

        DTODataRead d = new DTODataRead();
        d.setCentrosCusto(centrosCusto);
        d.setDocumentos(documentos);
        d.setNaturezasOperacao(naturezasOperacao);
        d.setObservacoesDoc(observacoesDoc);
        d.setParticipantes(participantes);
        d.setProdutos(produtos);
        d.setUnidadeMedida(unidadeMedida);
        d.setEmpresaEmissor(currentEmpresa);
        // The emitter person is the object held by the company, which readEmpresa also put into
        // participantes.
        d.setPessoaEmissor(currentEmpresa.getPessoa());

        return d;

    }

    private void readLine(TextLineReader line) throws ExceptionParseObject {

        // Field 0 is the register code; a code with no case below, such as any C-block register
        // other than C100, is skipped silently.
        String firstReg = line.getReg(0).asString();

        switch (firstReg) {
            case EMPRESA:
                readEmpresa(line);
                break;
            case EMPRESA_END:
                readEmpresaEnd(line);
                break;
            case EMPRESA_CONTADOR:
                readEmpresaCont(line);
                break;
            case PARTICIPANTE_PESSOA:
                readParticipante(line);
                break;
            case PRODUTO_UN:
                readUn(line);
                break;
            case PRODUTO:
                readProduto(line);
                break;
            case PRODUTO_FAT_CONV:
                readProdutoFatConv(line);
                break;
            case NATUREZA_OPERACAO:
                readNaturezaOperacao(line);
                break;
            case OBSERVACAO_DOC:
                readObservacoes(line);
                break;
            // 0460 lines are stored exactly like 0450 lines, in the same observacoesDoc list, with
            // code and description taken from fields 1 and 2.
            case OBSERVACAO_DOC_LIVRO_FISCAL:
                readObservacoes(line);
                break;
            case CENTRO_CUSTO:
                readCentrosCusto(line);
                break;
            case NOTA_FISCAL_C100:
                readDocumentoNFe(line);
                break;
        }

    }

    private void readParticipante(TextLineReader line) {
        String codPart = line.getReg(1).asString();
        String nome = line.getReg(2).asString();
        // Field 3 is read and discarded; it is not stored on the person.
        line.getReg(3).asString();
        String cnpj = line.getReg(4).asString();
        String cpf = line.getReg(5).asString();
        String ie = line.getReg(6).asString();
        String codMun = line.getReg(7).asString();
        String suframa = line.getReg(8).asString();
        String logra = line.getReg(9).asString();
        String numero = line.getReg(10).asString();
        String comp = line.getReg(11).asString();
        String bairro = line.getReg(12).asString();

        // Reuses a participant already in the list with the same document, for example the company
        // from the 0000 line when it also appears as a 0150 record, so that object is overwritten
        // here instead of duplicated.
        DTOPessoa pes = findParticipante(cnpj, cpf);

        // The stored key follows the same CNPJ-first rule as findParticipante, so a later lookup
        // with this line's documents finds this person.
        if (TMethods.isStrWithData(cnpj)) {
            pes.setCpfCnpj(cnpj);
        } else {
            pes.setCpfCnpj(cpf);
        }
        pes.setInscEst(ie);
        pes.setCodigo(codPart);
        pes.setSuframa(suframa);
        pes.setXNome(nome);

        // A new address replaces any earlier one, so a reused company person loses the CEP set by
        // 0005 and the UF set by 0000.
        DTOPessoaEndereco end = new DTOPessoaEndereco();
        end.setNro(numero);
        end.setXBairro(bairro);
        end.setXLgr(logra);
        end.setComplemento(comp);
        end.setCMun(codMun);

        pes.setEndereco(end);

        // contains relies on DTOPessoa equality; a person returned from the list by
        // findParticipante is that same object, so it is not added twice.
        if (!participantes.contains(pes)) participantes.add(pes);

    }

    private void readUn(TextLineReader line) {
        String sigla = line.getReg(1).asString();
        String nome = line.getReg(2).asString();

        // Units are appended without a check for repeats; readProdutoFatConv uses the first one
        // with a matching sigla.
        DTOUnidadeMedida un = new DTOUnidadeMedida();
        un.setSigla(sigla);
        un.setDescricao(nome);
        unidadeMedida.add(un);

    }

    private void readProduto(TextLineReader line) throws ExceptionParseObject {
        String cod = line.getReg(1).asString();
        String descricao = line.getReg(2).asString();
        String codBarra = line.getReg(3).asString();
        // Fields 4, 9 and 10 are read but not kept.
        line.getReg(4).asString();
        String unidadeMed = line.getReg(5).asString();
        String tipoItem = line.getReg(6).asString();
        String ncm = line.getReg(7).asString();
        String classIpi = line.getReg(8).asString();
        line.getReg(9).asString();
        line.getReg(10).asString();
        // A value that asDouble cannot parse throws ExceptionParseObject and aborts the whole
        // read; a parsed value is stored as the internal ICMS rate.
        double aliqIcms = line.getReg(11).asDouble();
        String cest = line.getReg(12).asString();

        DTOProduto p = new DTOProduto();

        // The main unit always exists and receives the sigla at the end, even an empty one; the
        // taxable unit exists only when the field has data. Both carry only a sigla, not the 0190
        // description.
        p.setUnidadeMedida(new DTOUnidadeMedida());
        p.setCodigoBarras(codBarra);
        p.setCodigoCest(cest);
        p.setCodigoNcm(ncm);
        p.setCodigoProduto(cod);
        p.setNomeProduto(descricao);

        if (TMethods.isStrWithData(unidadeMed)) {
            p.setUnidadeMedidaTrib(new DTOUnidadeMedida());
            p.getUnidadeMedidaTrib().setSigla(unidadeMed);
        }

        p.setAliquotaIcmsInterna(aliqIcms);
        p.setClassTributariaIPI(classIpi);

        p.setTipoItem(tipoItem);

        p.getUnidadeMedida().setSigla(unidadeMed);
        // Kept so that the 0220 lines that follow attach their conversions to this product.
        currentProduto = p;
        produtos.add(p);

    }

    private void readProdutoFatConv(TextLineReader line) throws ExceptionParseObject {
        String unidade = line.getReg(1).asString();
        double fatConv = line.getReg(2).asDouble();
        String codBarra = line.getReg(3).asString();

        // Resolves the unit by sigla against the 0190 lines read so far; when none matches, the
        // conversion is dropped with no error. For example, a 0220 line for "CX" that appears
        // before its 0190 line adds nothing.
        Optional<DTOUnidadeMedida> found = unidadeMedida.stream().filter(i -> TMethods.isEquals(i.getSigla(), unidade)).findFirst();
        if (found.isPresent()) {
            DTOUnidadeMedidaConversao conv = new DTOUnidadeMedidaConversao();
            conv.setCodBarras(codBarra);
            conv.setFatorConversao(fatConv);
            conv.setUnidadeMedida(found.get());

            // Goes on the product from the most recent 0200 line, not on one looked up by code.
            currentProduto.getConversoes().add(conv);
        }

    }

    private void readNaturezaOperacao(TextLineReader line) {
        String cod = line.getReg(1).asString();
        String descricao = line.getReg(2).asString();

        DTONaturezaOperacao dto = new DTONaturezaOperacao();
        dto.setCodigo(cod);
        dto.setDescricao(descricao);

        naturezasOperacao.add(dto);
    }

    private void readObservacoes(TextLineReader line) {
        String cod = line.getReg(1).asString();
        String descricao = line.getReg(2).asString();

        DTOObservacao dto = new DTOObservacao();
        dto.setCodigo(cod);
        dto.setDescricao(descricao);
        observacoesDoc.add(dto);
    }

    private void readCentrosCusto(TextLineReader line) {
        // Code and description come from fields 2 and 3 here, unlike the 0400 and 0450 handlers,
        // which use fields 1 and 2; field 1 is not read.
        String cod = line.getReg(2).asString();
        String descricao = line.getReg(3).asString();

        DTOCentroCusto dto = new DTOCentroCusto();
        dto.setCodigo(cod);
        dto.setDescricao(descricao);
        centrosCusto.add(dto);
    }

    private void readEmpresa(TextLineReader line) {
        // Fields 1 to 4 are not read; the person data starts at field 5.
        String nome = line.getReg(5).asString();
        String cnpj = line.getReg(6).asString();
        String cpf = line.getReg(7).asString();
        String uf = line.getReg(8).asString();
        String ie = line.getReg(9).asString();
        String codMun = line.getReg(10).asString();
        String incMun = line.getReg(11).asString();
        String suframa = line.getReg(12).asString();

        String indPerfil = line.getReg(13).asString();
        String indAtividade = line.getReg(14).asString();

        // A fresh address is attached even to a reused person, so UF and municipality come only
        // from this line.
        DTOPessoa pes = findParticipante(cnpj, cpf);

        DTOPessoaEndereco end = new DTOPessoaEndereco();
        pes.setEndereco(end);

        currentEmpresa = new DTOEmpresa();
        currentEmpresa.setPessoa(pes);
        currentEmpresa.setIndAtividade(indAtividade);
        currentEmpresa.setIndPerfil(indPerfil);

        if (TMethods.isStrWithData(cnpj)) {
            pes.setCpfCnpj(cnpj);
        } else {
            pes.setCpfCnpj(cpf);
        }
        pes.setInscEst(ie);
        pes.setSuframa(suframa);
        pes.setXNome(nome);
        pes.setInscMunic(incMun);
        end.setUf(uf);
        end.setCMun(codMun);

        // Added without the contains check that the other person handlers make.
        participantes.add(pes);

    }

    /**
     * Fills the trade name and the address that readEmpresa attached, so it must follow the 0000
     * line; the UF and municipality set there stay, and field 8 is discarded.
     */
    private void readEmpresaEnd(TextLineReader line) {
        String fantasia = line.getReg(1).asString();

        String cep = line.getReg(2).asString();
        String log = line.getReg(3).asString();
        String num = line.getReg(4).asString();
        String compl = line.getReg(5).asString();
        String bairro = line.getReg(6).asString();
        String fone = line.getReg(7).asString();
        line.getReg(8).asString();
        String email = line.getReg(9).asString();

        currentEmpresa.getPessoa().setXFant(fantasia);

        DTOPessoaEndereco end = currentEmpresa.getPessoa().getEndereco();
        end.setCep(cep);
        end.setFone(fone);
        end.setNro(num);
        end.setXBairro(bairro);
        end.setComplemento(compl);
        end.setFone(fone);
        end.setEmail(email);
        end.setXLgr(log);

    }

    /**
     * Handles the 0100 accountant record. The person found or created here becomes the company's
     * contador and is added to participantes when new. The address fields on this line are the
     * accountant's own address.
     */
    private void readEmpresaCont(TextLineReader line) {
        String nome = line.getReg(1).asString();
        String cpf = line.getReg(2).asString();
        line.getReg(3).asString();
        String cnpj = line.getReg(4).asString();
        String cep = line.getReg(5).asString();
        String log = line.getReg(6).asString();
        String num = line.getReg(7).asString();
        String compl = line.getReg(8).asString();
        String bairro = line.getReg(9).asString();
        String fone = line.getReg(10).asString();
        line.getReg(11).asString();
        String email = line.getReg(12).asString();
        String codMun = line.getReg(13).asString();

        // When the accountant shares a CNPJ or CPF with the company or a 0150 participant, that
        // same object is updated here and becomes the contador.
        DTOPessoa pes = findParticipante(cnpj, cpf);
        if (TMethods.isStrWithData(cnpj)) {
            pes.setCpfCnpj(cnpj);
        } else {
            pes.setCpfCnpj(cpf);
        }
        pes.setXNome(nome);

        currentEmpresa.setContador(pes);
        if (!participantes.contains(pes)) participantes.add(pes);

        // The new address replaces any earlier one on that person, including the company's when
        // both share a document.
        DTOPessoaEndereco end = new DTOPessoaEndereco();
        pes.setEndereco(end);
        end.setCep(cep);
        end.setFone(fone);
        end.setNro(num);
        end.setXBairro(bairro);
        end.setComplemento(compl);
        end.setFone(fone);
        end.setEmail(email);
        end.setXLgr(log);
        end.setCMun(codMun);

    }

    /**
     * Picks the CNPJ when isStrWithData accepts it, otherwise the CPF, and returns the first
     * participant whose stored CpfCnpj equals it. A miss yields a new DTOPessoa that is not in the
     * list, so the caller must add it.
     */
    private DTOPessoa findParticipante(String cnpj, String cpf) {

        String doc;
        if (TMethods.isStrWithData(cnpj)) {
            doc = cnpj;
        } else {
            doc = cpf;
        }

        Optional<DTOPessoa> found = participantes.stream().filter(i -> TMethods.isEquals(i.getCpfCnpj(), doc)).findFirst();

        return found.isPresent()
                ? found.get()
                : new DTOPessoa();

    }

    /**
     * Matches only the code that readParticipante sets; the company and the accountant get no code
     * here, so a C100 code that names no 0150 line yields a blank person that is never added to
     * participantes.
     */
    private DTOPessoa findParticipante(String codParticipante) {

        Optional<DTOPessoa> found = participantes.stream().filter(i -> TMethods.isEquals(i.getCodigo(), codParticipante)).findFirst();

        return found.isPresent()
                ? found.get()
                : new DTOPessoa();

    }

    /**
     * Handles a C100 document. Field 21 is not read. Only the key, participant, emission date,
     * model and the company as emitter (IND_EMIT 0) or recipient (IND_EMIT 1, issued by the
     * participant) are stored, although the other fields are still parsed. A value that fails to
     * parse there throws ExceptionParseObject.
     */
    private void readDocumentoNFe(TextLineReader line) throws ExceptionParseObject {
        Short indOperacao = line.getReg(1).asShort();
        Short indEmitente = line.getReg(2).asShort();
        String codParticipante = line.getReg(3).asString();
        String codModDoc = line.getReg(4).asString();
        Short codSituacao = line.getReg(5).asShort();
        String serieDoc = line.getReg(6).asString();
        String numDoc = line.getReg(7).asString();
        String chaveDoc = line.getReg(8).asString();
        Date dataEmissaoDoc = line.getReg(9).asDate();
        String dataEntrada = line.getReg(10).asString();
        Double vlrTotalDoc = line.getReg(11).asDouble();
        Short indPagto = line.getReg(12).asShort();
        Double vlrDesconto = line.getReg(13).asDouble();
        Double vlrAbatNt = line.getReg(14).asDouble();
        Double vlrMerc = line.getReg(15).asDouble();
        Double indFrete = line.getReg(16).asDouble();
        Double vlrSeg = line.getReg(17).asDouble();
        Double vlrOutDa = line.getReg(18).asDouble();
        Double vlrBcIcms = line.getReg(19).asDouble();
        Double vlrIcms = line.getReg(20).asDouble();
        Double vlrBcIcmsSt = line.getReg(22).asDouble();
        Double vlrIcmsSt = line.getReg(23).asDouble();
        Double vlrIpi = line.getReg(24).asDouble();
        Double vlrPis = line.getReg(25).asDouble();
        Double vlrCofins = line.getReg(26).asDouble();
        Double vlrPisSt = line.getReg(27).asDouble();
        Double vlrCofinsSt = line.getReg(28).asDouble();
        Double vlrIss = line.getReg(29).asDouble();

        DTODocumentoNFe d = new DTODocumentoNFe();
        d.setChaveNFe(chaveDoc);
        // Example: IND_EMIT 1 with participant code "F1" makes the 0150 person coded F1 the
        // emitter and the company the recipient. IND_EMIT 0, a null value or any other number
        // reverses the roles.
        d.setDestinatario(indEmitente != null && indEmitente == 1 ? currentEmpresa.getPessoa() : findParticipante(codParticipante));
        d.setDhEmi(dataEmissaoDoc);
        d.setEmissor(indEmitente != null && indEmitente == 1 ? findParticipante(codParticipante) : currentEmpresa.getPessoa());
        d.setModeloDoc(codModDoc);
        // The layout version is fixed by the constant for every document and is not taken from the
        // line.
        d.setVersao(ConstantsApp.VERSAO_4_0);

        documentos.add(d);
        currentDocNFe = d;
    }

}
