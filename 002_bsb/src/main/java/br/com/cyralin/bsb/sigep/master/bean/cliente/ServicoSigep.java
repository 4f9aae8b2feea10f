/*
 * Holds the Sigep-side data of a service: its CategoriaServico, a ChancelaMaster stamp, two
 * requirement flags and a postal code text. JAXB binds these directly through field access, and
 * ServicoERP.getServicoSigep reaches them.
 */
package br.com.cyralin.bsb.sigep.master.bean.cliente;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Dados do serviço no Sigep: categoria, chancela e exigências de preenchimento.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "servicoSigep")
public class ServicoSigep {

    /**
     * Null when the XML has no category; otherwise one of the CategoriaServico constants.
     */
    protected CategoriaServico categoriaServico;
    protected ChancelaMaster chancela;
    /**
     * Boxed Booleans, so an absent flag is null, a third state besides true and false; the isX
     * getters return the Boolean itself, and unboxing a null one throws NullPointerException.
     */
    protected Boolean exigeDimensoes;
    protected Boolean exigeValorCobrar;
    protected String ssiCoCodigoPostal;

    public CategoriaServico getCategoriaServico() {
        return categoriaServico;
    }

    public void setCategoriaServico(CategoriaServico categoriaServico) {
        this.categoriaServico = categoriaServico;
    }

    public ChancelaMaster getChancela() {
        return chancela;
    }

    public void setChancela(ChancelaMaster chancela) {
        this.chancela = chancela;
    }

    public Boolean isExigeDimensoes() {
        return exigeDimensoes;
    }

    public void setExigeDimensoes(Boolean exigeDimensoes) {
        this.exigeDimensoes = exigeDimensoes;
    }

    public Boolean isExigeValorCobrar() {
        return exigeValorCobrar;
    }

    public void setExigeValorCobrar(Boolean exigeValorCobrar) {
        this.exigeValorCobrar = exigeValorCobrar;
    }

    public String getSsiCoCodigoPostal() {
        return ssiCoCodigoPostal;
    }

    public void setSsiCoCodigoPostal(String ssiCoCodigoPostal) {
        this.ssiCoCodigoPostal = ssiCoCodigoPostal;
    }
}
