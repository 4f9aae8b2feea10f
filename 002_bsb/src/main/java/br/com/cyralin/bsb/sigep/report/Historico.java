/*
 * Flattens one postal object and, optionally, one tracking event into plain strings for a report
 * row. Both populated constructors read the same data from the Etiqueta's ObjetoPostal and its
 * Plp. From it they build combined texts such as the multi-line recipient address, the
 * contract/card pair and the money value. They differ only in the tracking part, which the
 * two-argument form copies from a HistoricoRastreamento and the one-argument form always sets to
 * empty text. All state lives in private String fields with plain getters and setters, so a row
 * can also be built empty and filled by hand.
 */
package br.com.cyralin.bsb.sigep.report;

import br.com.cyralin.bsb.sigep.banco.modelo.Etiqueta;
import br.com.cyralin.bsb.sigep.banco.modelo.HistoricoRastreamento;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;

public class Historico {

    /**
     * Holds the Plp's toString text joined to its posting time with " - ", not a bare identifier.
     */
    private String plp;
    private String etiqueta;
    private String notaFiscal;
    private String nomeDestinatario;
    private String enderecoDestinatario;
    private String contratoCartao;
    private String valorCobrado;
    private String servicosAdicionais;
    private String nomeRemetente;
    private String observacao;

    /**
     * Tracking-event fields; when no event is available the constructors set them to empty text
     * rather than leaving them null.
     */
    private String data;
    private String hora;
    private String descricao;
    private String local;
    private String recebedor;
    private String documento;
    private String comentario;
    
    /**
     * Leaves every field null; the other constructors call it first and then overwrite all
     * seventeen fields.
     */
    public Historico() {
        
    } 

    /**
     * Builds a row with no tracking event: the postal fields are derived exactly as in the
     * two-argument constructor, and the seven tracking fields become empty text. The Etiqueta must
     * carry an ObjetoPostal with a Plp and a destination UF, since each is dereferenced without a
     * null check.
     */
    public Historico(Etiqueta etq) {

        this();

        ObjetoPostal op = etq.getObjetoPostal();
        setPlp(op.getPlp().toString()+" - "+op.getPlp().getHoraDataPostagem());
        setEtiqueta(etq.getNumero());
        setNotaFiscal(op.getNotaFiscal());
        setNomeDestinatario(op.getNomeDest());

        // Produces three or four lines: an optional contact line, then street and number,
        // complement and district, and CEP with city and UF name. The contact line appears only
        // when getContato is non-null and not blank after trimming, so a contact of "   " is
        // dropped instead of printing an empty line.
        setEnderecoDestinatario(
                ((op.getContato() != null && op.getContato().trim().length() != 0) ? op.getContato() + "\n" : "")
                + op.getLogradouroDest() + ", " + op.getNumeroDest() + "\n"
                + op.getComplementoDest() + "  " + op.getBairroDest() + "\n"
                + op.getCepDest() + "   " + op.getCidadeDest() + "-" + op.getUfDest().name());

        setContratoCartao(op.getPlp().getNumeroContrato() + "/" + op.getPlp().getNumeroCartaoPostagem());
        // Prefixes R$ and replaces every dot in the value's text with a comma, so a text of 12.5
        // becomes R$12,5; no rounding or thousands grouping is applied.
        setValorCobrado("R$" + String.valueOf(op.getValorACobrar()).replace(".", ","));
        setServicosAdicionais(op.getSiglaServicosAdicionais());
        setNomeRemetente(op.getPlp().getNomeRem());
        // Prefers the linked Embalagem, shown as descricao/observacao; the free-text packaging
        // description is used only when no Embalagem is attached.
        setObservacao(
                (op.getEmbalagem() != null) ? (op.getEmbalagem().getDescricao() + "/" + op.getEmbalagem().getObservacao())
                : op.getDescricaoEmbalagem());

        setData("");
        setHora("");
        setDescricao("");
        setLocal("");
        setRecebedor("");
        setDocumento("");
        setComentario("");        
    }

    /**
     * Uses the same postal derivation as the one-argument constructor, with hr supplying the
     * tracking fields; a null hr gives the same result as new Historico(etq).
     */
    public Historico(Etiqueta etq, HistoricoRastreamento hr){
        
        this();

        ObjetoPostal op = etq.getObjetoPostal();
        setPlp(op.getPlp().toString()+" - "+op.getPlp().getHoraDataPostagem());
        setEtiqueta(etq.getNumero());
        setNotaFiscal(op.getNotaFiscal());
        setNomeDestinatario(op.getNomeDest());

        setEnderecoDestinatario(
                ((op.getContato() != null && op.getContato().trim().length() != 0) ? op.getContato() + "\n" : "")
                + op.getLogradouroDest() + ", " + op.getNumeroDest() + "\n"
                + op.getComplementoDest() + "  " + op.getBairroDest() + "\n"
                + op.getCepDest() + "   " + op.getCidadeDest() + "-" + op.getUfDest().name());

        setContratoCartao(op.getPlp().getNumeroContrato() + "/" + op.getPlp().getNumeroCartaoPostagem());
        setValorCobrado("R$" + String.valueOf(op.getValorACobrar()).replace(".", ","));
        setServicosAdicionais(op.getSiglaServicosAdicionais());
        setNomeRemetente(op.getPlp().getNomeRem());
        setObservacao(
                (op.getEmbalagem() != null) ? (op.getEmbalagem().getDescricao() + "/" + op.getEmbalagem().getObservacao())
                : op.getDescricaoEmbalagem());
        
        // Copies the event's values as they are, so a null returned by one of hr's getters stays
        // null here, unlike the empty text used when hr itself is null.
        if (hr != null) {
            setData(hr.getData());
            setHora(hr.getHora());
            setDescricao(hr.getDescricao());
            setLocal(hr.getLocal());
            setRecebedor(hr.getRecebedor());
            setDocumento(hr.getDocumento());
            setComentario(hr.getComentario());
        } else {
            setData("");
            setHora("");
            setDescricao("");
            setLocal("");
            setRecebedor("");
            setDocumento("");
            setComentario("");
        }
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public String getContratoCartao() {
        return contratoCartao;
    }

    public void setContratoCartao(String contratoCartao) {
        this.contratoCartao = contratoCartao;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public String getEnderecoDestinatario() {
        return enderecoDestinatario;
    }

    public void setEnderecoDestinatario(String enderecoDestinatario) {
        this.enderecoDestinatario = enderecoDestinatario;
    }

    public String getEtiqueta() {
        return etiqueta;
    }

    public void setEtiqueta(String etiqueta) {
        this.etiqueta = etiqueta;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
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

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public String getPlp() {
        return plp;
    }

    public void setPlp(String plp) {
        this.plp = plp;
    }

    public String getRecebedor() {
        return recebedor;
    }

    public void setRecebedor(String recebedor) {
        this.recebedor = recebedor;
    }

    public String getServicosAdicionais() {
        return servicosAdicionais;
    }

    public void setServicosAdicionais(String servicosAdicionais) {
        this.servicosAdicionais = servicosAdicionais;
    }

    public String getValorCobrado() {
        return valorCobrado;
    }

    public void setValorCobrado(String valorCobrado) {
        this.valorCobrado = valorCobrado;
    }
    
}
