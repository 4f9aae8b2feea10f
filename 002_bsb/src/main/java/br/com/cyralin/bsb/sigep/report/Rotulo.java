/*
 * Assembles the data for one printed shipping label from an ObjetoPostal, its Plp and an optional
 * Etiqueta. The main constructor derives the display texts: volume position, formatted addresses
 * and CEPs, filtered service siglas, remarks and contract data. It then fills exactly one
 * machine-readable output: a fixed-layout DataMatrix text plus order number, or, for
 * CARTA_REGISTRADA and CARTA_CTR, a CEP followed by the result of Codigo2D.validaCep.
 * Reverse-logistics fields are filled only when the object has a reverse-logistics type. The two
 * barcode images arrive ready-made and are stored as given.
 */
package br.com.cyralin.bsb.sigep.report;

import br.com.cyralin.bsb.sigep.banco.modelo.Etiqueta;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostalReverso;
import br.com.cyralin.bsb.sigep.banco.modelo.ServicoAdicional;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.report.util.Codigo2D;
import br.com.cyralin.bsb.sigep.util.DiretoriaRegionalEnum;
import br.com.cyralin.bsb.sigep.util.Formatar;

import java.awt.image.BufferedImage;

public class Rotulo {

    public enum StatusPlp {ABERTA, FECHADA, POSTADA}

    /**
     * Volume position as "pos/total", for example 2/3.
     */
    private String posicao;
    private String numero;
    private String notaFiscal;
    private String etiqueta;
    private String nomeDestinatario;
    private String EnderecoDestinatario;
    private String telefoneDestinatario;
    private String servicosAdicionais;
    private String nomeRemetente;
    private String cepRemetente;
    private String EnderecoRemetente;
    private String observacoes;
    private String unidadePostagem;
    private int peso;
    /**
     * Barcode images supplied by the caller; on LRSA labels barra2 is also stored as
     * barraCepAgenciaDestino.
     */
    private BufferedImage barra1;
    private BufferedImage barra2;
    private String nomeCliente;
    private String aosCuidadosDestinatario;
    private String numeroContrato;
    private String diretoriaRegional;
    private String anoContrato;
    private String avisoPAC;

    // logistica reversa
    private BufferedImage barraCepAgenciaDestino;
    private String cepAgenciaDestino;
    private String enderecoAgenciaDestino;
    private String nomeAgenciaDestino;
    private String eticket;
    private String numeroControleCliente;
    private String observacaoLRSA;
    private String cepDestinatario;
    private String numeroEtiqueta;
    /**
     * The constructor sets dataMatrix and pedido on one branch and cepNet on the other, so on any
     * label built by it one side stays null.
     */
    private String dataMatrix;
    private String pedido;
    private String cepNet;
    
    /**
     * Destination CEP as 12345-678 and city/UF, kept apart from EnderecoDestinatario, which has no
     * CEP line.
     */
    private String cepNegrito;
    private String cidadeUF;

    /**
     * Leaves every reference field null and peso at 0; the main constructor starts from this
     * state.
     */
    public Rotulo() {
    }

    /**
     * op and its Plp are required and dereferenced throughout. etq may be null: the label text
     * then shows no etiqueta, but the DataMatrix falls back to op's first etiqueta. pos and
     * volumeTotal feed the position text, the PAC notice choice and the DataMatrix volume field.
     */
    public Rotulo(int pos, int volumeTotal, Etiqueta etq, ObjetoPostal op, BufferedImage bi1, BufferedImage bi2, String avisoPAC) {
        
        this();

        setPosicao(String.valueOf(pos) + "/" + String.valueOf(volumeTotal));
        setNumero(op.getPlp().getNumeroCartaoPostagem());
        setNotaFiscal(op.getNotaFiscal());
        if(etq != null){
            setEtiqueta(etq.getNumero());
        }else{
            setEtiqueta("");
        }

        // Writes "" back into the recipient's Pessoa when tratamento is null, so the caller's
        // object changes as a side effect and later reads of tratamento never see null.
        if (op.getEnderecoDestinatario().getPessoa().getTratamento() == null) {
            op.getEnderecoDestinatario().getPessoa().setTratamento("");
        }

        String tratamento = op.getEnderecoDestinatario().getPessoa().getTratamento();
        // Adds a space only for a non-empty tratamento: with "Sr." the text becomes "Sr. "
        // followed by the name, while an empty tratamento leaves the name alone.
        setNomeDestinatario(tratamento + (tratamento.isEmpty() ? "" : " ") + op.getNomeDest());

        // Unlike Historico, the address stops at the district, because CEP and city/UF go to
        // cepNegrito and cidadeUF. The two-space gap before the district appears only when the
        // complement is non-empty, so getComplementoDest must not be null.
        setEnderecoDestinatario(
                ((op.getContato() != null && op.getContato().trim().length() != 0) ? op.getContato() + "\n" : "")
                + op.getLogradouroDest() + ", " + op.getNumeroDest() + "\n"
                + op.getComplementoDest() + (op.getComplementoDest().isEmpty() ? "" : "  ") + op.getBairroDest());
        
        // Splits the first five characters from the rest, so 12345678 becomes 12345-678; a CEP
        // shorter than five characters throws StringIndexOutOfBoundsException.
        setCepNegrito(op.getCepDest().substring(0, 5) + "-" + op.getCepDest().substring(5));
        setCidadeUF(op.getCidadeDest() + "/" + op.getUfDest().name());
        
        setTelefoneDestinatario(op.getTelefoneDest());

        // Joins the trimmed siglas as "A - B - " and records whether any sigla equals GF; that
        // comparison uses the untrimmed sigla.
        String servicosAdicionais = "";
        boolean isGF = false;
        for (ServicoAdicional sa : op.getServicosAdicionais()) {
            servicosAdicionais += sa.getSigla().trim() + " - ";
            if (sa.getSigla().equals("GF")) {
                isGF = true;
            }
        }
        // Drops the final three-character " - " separator; with no services the text stays empty.
        if (!servicosAdicionais.isEmpty()) {
            servicosAdicionais = servicosAdicionais.substring(0, servicosAdicionais.length() - 3);
        }
        // A GF service replaces the packaging description with a fixed notice. The choice is made
        // before RR is filtered out, so RR never affects the remark.
        if (isGF) {
            setObservacoes("ATENÇÃO SR. CARTEIRO: ENTREGA OBJETO GF. APÓS 3ª TENTATIVA DEVOLUÇÃO IMEDIATA.");
        } else {
            setObservacoes(op.getDescricaoEmbalagem());
        }

        //Retirando Entrega com aviso de recebimento RR dos Serviços Adicionais
        servicosAdicionais = servicosAdicionais.replaceAll(" - RR", "");
        // With RR first, as in "RR - AB", the earlier pass finds no " - RR" and this anchored
        // pattern strips the leading "RR - ", leaving "AB"; with "AB - RR" the earlier pass has
        // already left "AB".
        servicosAdicionais = servicosAdicionais.replaceAll("^RR - ", "");
        // Removes any "RR" left after the previous passes, which covers RR as the only sigla.
        servicosAdicionais = servicosAdicionais.replaceAll("RR", "");
        setServicosAdicionais(servicosAdicionais);

        setNomeRemetente(op.getPlp().getNomeRem());
        setCepRemetente(op.getPlp().getCepRem());
        // Three-line sender address ending in the formatted CEP, city and UF, while cepRemetente
        // keeps the raw CEP. The sender complement must be non-null and the sender CEP at least
        // five characters long.
        setEnderecoRemetente(op.getPlp().getLogradouroRem() + ", " + op.getPlp().getNumeroRem() + "\n"
                + op.getPlp().getComplementoRem() + (op.getPlp().getComplementoRem().isEmpty() ? "" : "  ") + op.getPlp().getBairroRem() + "\n"
                + op.getPlp().getCepRem().substring(0, 5) + "-" + op.getPlp().getCepRem().substring(5) + "   "
                + op.getPlp().getCidadeRem() + "-" + op.getPlp().getUfRem().name());
        // A null or empty unit name becomes "", so this getter never returns null after
        // construction.
        setUnidadePostagem((op.getPlp().getNomeUnidadePostagem() != null && !op.getPlp().getNomeUnidadePostagem().isEmpty()) ? op.getPlp().getNomeUnidadePostagem() : "");
        setPeso(op.getPeso());
        setBarra1(bi1);
        setBarra2(bi2);
        setNomeCliente(op.getPlp().getNomeCliente());
        
        // posNome is trimmed before the check, so a blank value produces no "Aos cuidados:" text;
        // a null posNome throws here.
        String aosCuidados = op.getEnderecoDestinatario().getPessoa().getPosNome().trim();
        if(aosCuidados.isEmpty()){
            setAosCuidadosDestinatario("");
        }else{
            setAosCuidadosDestinatario("Aos cuidados: " + aosCuidados);
        }        
        setNumeroContrato(op.getPlp().getNumeroContrato().trim());
        // Linear search over the enum for the Plp's codigoDiretoria; the first match wins, and
        // when nothing matches diretoriaRegional stays null.
        for (DiretoriaRegionalEnum dr : DiretoriaRegionalEnum.values()) {
            if (dr.getCodigo() == op.getPlp().getCodigoDiretoria()) {
                setDiretoriaRegional(dr.getSigla());
                break;
            }
        }
        // Keeps the contract start text from index 6 onward; a text shorter than six characters
        // throws.
        setAnoContrato(op.getPlp().getDataVigenciaContratoInicioDDMMYYYY().substring(6));

        // The PAC notice is kept only for multi-volume shipments; a single volume gets empty text
        // whatever avisoPAC holds.
        if (volumeTotal > 1) {
            setAvisoPAC(avisoPAC);
        } else {
            setAvisoPAC("");
        }

        //Logistica Reversa
        ObjetoPostalReverso objReverso = op.getObjetoPostalReverso();
        // Reverse-logistics fields are filled only for a type other than SEM_TIPO, and objReverso
        // is then used without a null check; for SEM_TIPO these fields stay null.
        if (!op.getTipoLogisticaReversa().equals(ParametrosApi.TipoLogisticaReversa.SEM_TIPO)) {
            
            // A null eticket and, below, a null identifier both become empty text, so the label
            // prints a blank instead of null.
            if (objReverso.getNumeroEticket() == null) {
                setEticket("");
            } else {
                setEticket(objReverso.getNumeroEticket());
            }

            if (objReverso.getCodigoIdentificador() != null) {
                setNumeroControleCliente(objReverso.getCodigoIdentificador());
            } else {
                setNumeroControleCliente("");
            }

            // Uses the same 12345-678 layout as cepNegrito, but this field is set only on
            // reverse-logistics labels.
            setCepDestinatario(op.getCepDest().substring(0, 5) + "-" + op.getCepDest().substring(5));

            // LRSA labels carry the destination agency's barcode, CEP, address and name; every
            // other reverse type carries the reverse etiqueta number instead.
            if (op.getTipoLogisticaReversa().equals(ParametrosApi.TipoLogisticaReversa.LRSA)) {

                // Reuses the second barcode image passed in rather than building a separate one.
                setBarraCepAgenciaDestino(bi2);
                setCepAgenciaDestino(objReverso.getCepAgencia().substring(0, 5) + "-" + objReverso.getCepAgencia().substring(5));
                // The agency address ends with the agency CEP again, so the CEP appears both here
                // and in cepAgenciaDestino; getCepAgencia must have at least five characters.
                setEnderecoAgenciaDestino(objReverso.getEnderecoAgencia() + "\n"
                        + objReverso.getBairroAgencia() + "\n"
                        + objReverso.getCidadeAgencia() + "/" + objReverso.getUfAgencia() + "\n"
                        + objReverso.getCepAgencia().substring(0, 5) + "-" + objReverso.getCepAgencia().substring(5));
                setNomeAgenciaDestino(objReverso.getNomeAgencia());
            } else {
                if (objReverso.getNumeroEtiqueta() != null) {
                    setNumeroEtiqueta(objReverso.getNumeroEtiqueta());
                } else {
                    setNumeroEtiqueta("");
                }
            }
        }

        // Builds the DataMatrix text for every category except CARTA_REGISTRADA and CARTA_CTR.
        // Fields are appended in a fixed order, mostly at fixed widths, so adding, removing or
        // reordering an append shifts every later field. When etq is null the tracking field takes
        // op's first etiqueta, which throws NoSuchElementException if op has none. The declared
        // value is cast to int before padding, dropping its fraction.
        if (op.getPlp().getServico().getCategoriaServico() != ParametrosApi.CategoriaServicos.CARTA_REGISTRADA &&
            op.getPlp().getServico().getCategoriaServico() != ParametrosApi.CategoriaServicos.CARTA_CTR) {

            // barra bidimencional
            StringBuilder dm = new StringBuilder();
            // 1º campo- Código CEP do destinatário. [obrigatório]
            dm.append(op.getCepDest().trim());
            // separador
            dm.append("00000");
            // 2º campo- Código CEP do Remetente.
            dm.append(op.getPlp().getCepRem().trim());
            // separador
            dm.append("00000");
            // 3º campo- Dígito verificador do CEP do destinatario. [obrigatório]
            dm.append(Codigo2D.validaCep(op.getCepDest().trim()));
            // 4º campo- 51
            dm.append("51");
            // 5º campo- Código de Rastreamento. [obrigatório]
            dm.append(etq != null ? etq.getNumero() : op.getEtiquetas().iterator().next().getNumero());
            // 6º campo- Concatenação dos Serviços adicionais.
            dm.append(Codigo2D.getStringServicosAdicionais(op.getServicosAdicionais()));
            // 7º campo- Número do Contrato ou Cartão de Postagem. [obrigatório]
            dm.append(Formatar.preencheEsquerda(op.getPlp().getCartaoPostagem().getId(), "0", 10));
            // 8º campo- Código do Serviço. [obrigatório]
            dm.append(op.getPlp().getCodigoSrv().trim());
            // 9º campo- Quantidade de Volumes. [obrigatório]
            if (volumeTotal > 1) {
                // The volume field holds this label's pos, not volumeTotal, passed to
                // preencheEsquerda with "0" and width 2.
                dm.append(Formatar.preencheEsquerda(String.valueOf(pos), "0", 2));
            } else {
                // A single-volume shipment always writes 00 here, whatever pos is.
                dm.append("00");
            }
            // 10º campo- Numero do endereço do Destinatário.
            dm.append(Formatar.preencheEsquerda(op.getNumeroDest().trim(), "0", 5));
            // 11º campo- Complemento de Endereço do Destinatário.
            dm.append(Formatar.preencheDireita(op.getComplementoDest().trim(), " ", 20));
            // 12º campo- Valor Declarado.
            dm.append(Formatar.preencheEsquerda(String.valueOf((int)op.getValorDeclarado()), "0", 5));
            // 13º campo- Telefone do Destinatário.
            dm.append(Formatar.preencheEsquerda(op.getTelefoneDest().trim(), "0", 12));
            // 14º campo- Latitude.
            // 15º campo- Longitude.
            dm.append("-00.000000");
            // This second copy fills the longitude field, so both coordinate fields carry the same
            // fixed text on every label.
            dm.append("-00.000000");
            // separador
            dm.append("|");
            // 16ª campo- Número da RF
            dm.append("                              ");


            // Only the assembled text is stored; this class produces no image from it.
            setDataMatrix(dm.toString());
            // The order number is converted to text and set only on this branch, so
            // CARTA_REGISTRADA and CARTA_CTR labels have a null pedido.
            setPedido(String.valueOf(op.getNumeroPedido()));
        } else { // Caso de Objeto Nacional - ABNT 1D 
            // Stores the trimmed destination CEP followed by the value Codigo2D.validaCep returns
            // for it, and leaves dataMatrix null.
            setCepNet(op.getCepDest().trim() + Codigo2D.validaCep(op.getCepDest().trim()));
        }
    }

    public String getAnoContrato() {
        return anoContrato;
    }

    public void setAnoContrato(String anoContrato) {
        this.anoContrato = anoContrato;
    }

    public String getDiretoriaRegional() {
        return diretoriaRegional;
    }

    public void setDiretoriaRegional(String diretoriaRegional) {
        this.diretoriaRegional = diretoriaRegional;
    }

    public String getNumeroContrato() {
        return numeroContrato;
    }

    public void setNumeroContrato(String numeroContrato) {
        this.numeroContrato = numeroContrato;
    }

    public String getNomeCliente() {
        return nomeCliente;
    }

    public void setNomeCliente(String nomeCliente) {
        this.nomeCliente = nomeCliente;
    }

    public String getAosCuidadosDestinatario() {
        return aosCuidadosDestinatario;
    }

    public void setAosCuidadosDestinatario(String aosCuidadosDestinatario) {
        this.aosCuidadosDestinatario = aosCuidadosDestinatario;
    }

    public String getEnderecoDestinatario() {
        return EnderecoDestinatario;
    }

    public void setEnderecoDestinatario(String EnderecoDestinatario) {
        this.EnderecoDestinatario = EnderecoDestinatario;
    }
    public String getEnderecoRemetente() {
        return EnderecoRemetente;
    }

    public void setEnderecoRemetente(String EnderecoRemetente) {
        this.EnderecoRemetente = EnderecoRemetente;
    }

    public String getEtiqueta() {
        return etiqueta;
    }

    public void setEtiqueta(String etiqueta) {
        this.etiqueta = etiqueta;
    }

    public String getNomeDestinatario() {
        return nomeDestinatario;
    }

    public void setNomeDestinatario(String nomeDestinatario) {
        this.nomeDestinatario = nomeDestinatario;
    }

    public String getNomeRemetente() {
        return nomeRemetente;
    }

    public void setNomeRemetente(String nomeRemetente) {
        this.nomeRemetente = nomeRemetente;
    }

    public String getNotaFiscal() {
        return notaFiscal;
    }

    public void setNotaFiscal(String notaFiscal) {
        this.notaFiscal = notaFiscal;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getObservacoes() {
        return observacoes;
    }

    public void setObservacoes(String observacoes) {
        this.observacoes = observacoes;
    }

    public int getPeso() {
        return peso;
    }

    public void setPeso(int peso) {
        this.peso = peso;
    }

    public String getPosicao() {
        return posicao;
    }

    public void setPosicao(String posicao) {
        this.posicao = posicao;
    }

    public String getServicosAdicionais() {
        return servicosAdicionais;
    }

    public void setServicosAdicionais(String servicosAdicionais) {
        this.servicosAdicionais = servicosAdicionais;
    }

    public String getTelefoneDestinatario() {
        return telefoneDestinatario;
    }

    public void setTelefoneDestinatario(String telefoneDestinatario) {
        this.telefoneDestinatario = telefoneDestinatario;
    }

    public String getUnidadePostagem() {
        return unidadePostagem;
    }

    public void setUnidadePostagem(String unidadePostagem) {
        this.unidadePostagem = unidadePostagem;
    }

    public String getCepRemetente() {
        return cepRemetente;
    }

    public void setCepRemetente(String cepRemetente) {
        this.cepRemetente = cepRemetente;
    }

    public BufferedImage getBarra1() {
        return barra1;
    }

    public void setBarra1(BufferedImage barra1) {
        this.barra1 = barra1;
    }

    public BufferedImage getBarra2() {
        return barra2;
    }

    public void setBarra2(BufferedImage barra2) {
        this.barra2 = barra2;
    }

    public String getAvisoPAC() {
        return avisoPAC;
    }

    public void setAvisoPAC(String avisoPAC) {
        this.avisoPAC = avisoPAC;
    }

    public BufferedImage getBarraCepAgenciaDestino() {
        return barraCepAgenciaDestino;
    }

    public void setBarraCepAgenciaDestino(BufferedImage barraCepAgenciaDestino) {
        this.barraCepAgenciaDestino = barraCepAgenciaDestino;
    }

    public String getCepAgenciaDestino() {
        return cepAgenciaDestino;
    }

    public void setCepAgenciaDestino(String cepAgenciaDestino) {
        this.cepAgenciaDestino = cepAgenciaDestino;
    }

    public String getEnderecoAgenciaDestino() {
        return enderecoAgenciaDestino;
    }

    public void setEnderecoAgenciaDestino(String enderecoAgenciaDestino) {
        this.enderecoAgenciaDestino = enderecoAgenciaDestino;
    }

    public String getEticket() {
        return eticket;
    }

    public void setEticket(String eticket) {
        this.eticket = eticket;
    }

    public String getNomeAgenciaDestino() {
        return nomeAgenciaDestino;
    }

    public void setNomeAgenciaDestino(String nomeAgenciaDestino) {
        this.nomeAgenciaDestino = nomeAgenciaDestino;
    }

    public String getNumeroControleCliente() {
        return numeroControleCliente;
    }

    public void setNumeroControleCliente(String numeroControleCliente) {
        this.numeroControleCliente = numeroControleCliente;
    }

    public String getObservacaoLRSA() {
        return observacaoLRSA;
    }

    public void setObservacaoLRSA(String observacaoLRSA) {
        this.observacaoLRSA = observacaoLRSA;
    }

    public String getCepDestinatario() {
        return cepDestinatario;
    }

    public void setCepDestinatario(String cepDestinatario) {
        this.cepDestinatario = cepDestinatario;
    }

    public String getNumeroEtiqueta() {
        return numeroEtiqueta;
    }

    public void setNumeroEtiqueta(String numeroEtiqueta) {
        this.numeroEtiqueta = numeroEtiqueta;
    }

    public String getDataMatrix() {
        return dataMatrix;
    }

    public void setDataMatrix(String dataMatrix) {
        this.dataMatrix = dataMatrix;
    }

    public String getPedido() {
        return pedido;
    }

    public void setPedido(String pedido) {
        this.pedido = pedido;
    }

    public String getCepNet() {
        return cepNet;
    }

    public void setCepNet(String cepNet) {
        this.cepNet = cepNet;
    }

    public String getCepNegrito() {
        return cepNegrito;
    }

    public void setCepNegrito(String cepNegrito) {
        this.cepNegrito = cepNegrito;
    }

    public String getCidadeUF() {
        return cidadeUF;
    }

    public void setCidadeUF(String cidadeUF) {
        this.cidadeUF = cidadeUF;
    }

    
}
