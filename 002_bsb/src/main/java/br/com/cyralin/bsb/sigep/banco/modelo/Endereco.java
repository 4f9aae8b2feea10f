package br.com.cyralin.bsb.sigep.banco.modelo;

import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;

@Entity
@Table(schema = "dbo", name = "NEP_ENDERECO")
public class Endereco implements Serializable {

    @Id
    @Column(name = "end_co_endereco")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    @Column(name = "end_tx_logradouro", length = 60)
    private String logradouro;
    @Column(name = "end_tx_numero", length = 8, nullable = true)
    private String numero;
    @Column(name = "end_tx_complemento", length = 30, nullable = true)
    private String complemento;
    @Column(name = "end_tx_bairro", length = 60)
    private String bairro;
    @Column(name = "end_tx_cidade", length = 30)
    private String cidade;
    /**
     * Stored as the constant's name in a 2-character column. Renaming a constant orphans rows that
     * hold the old name, and every name must fit in two characters.
     */
    @Enumerated(EnumType.STRING)
    @Basic
    @Column(name = "end_tx_uf", length = 2)
    private ParametrosApi.UF uf;
    @Column(name = "end_tx_cep", length = 15)
    private String cep;
    @Column(name = "end_in_valido")
    private Boolean valido;
    @Column(name = "end_in_nacional")
    private Boolean nacional;
    @Column(name = "end_in_principal")
    private Boolean principal;
    @Column(name = "end_tx_pais", length = 30, nullable = true)
    private String pais;
    @Column(name = "end_co_pais", nullable = true)
    private Integer codigoPais;
    /**
     * Only the date is stored; the time of day set by the constructor is lost on reload.
     */
    @Column(name = "end_dh_inclusao")
    @Temporal(javax.persistence.TemporalType.DATE)
    private Date dataInclusao;
    @Column(name = "end_tx_hash", unique = true)
    private String identHash;
    /**
     * Removal does not cascade, so deleting an address leaves its Plp rows alone. The Plp side
     * owns the link through enderecoRemetente.
     */
    @OneToMany(mappedBy = "enderecoRemetente", cascade = {javax.persistence.CascadeType.MERGE, javax.persistence.CascadeType.PERSIST, javax.persistence.CascadeType.REFRESH})
    private Collection<Plp> plps;
    /**
     * Owned by ObjetoPostal.enderecoDestinatario. Changes made only to this collection are not
     * written to the database.
     */
    @OneToMany(mappedBy = "enderecoDestinatario", cascade = {javax.persistence.CascadeType.MERGE, javax.persistence.CascadeType.PERSIST, javax.persistence.CascadeType.REFRESH})
    private Collection<ObjetoPostal> obtetosPostais;
    /**
     * Every address must belong to a Pessoa before it is persisted.
     */
    @ManyToOne
    @JoinColumn(name = "pes_co_pessoa", nullable = false)
    private Pessoa pessoa;

    /**
     * Defaults for a new address: dated now, not yet valid, domestic and not the main address.
     */
    protected Endereco() {
        setDataInclusao(new Date());
        setValido(false);
        setNacional(true);
        setPrincipal(false);
    }

    public Endereco(String logradouro, String bairro, String cidade, ParametrosApi.UF uf, String cep) throws Exception {
        this();

        setLogradouro(logradouro);
        setBairro(bairro);
        setCidade(cidade);
        setUf(uf);
        setCep(cep);

    }

    /**
     * Joins the parts with "/" in this order: logradouro, complemento, numero, cidade, uf, bairro,
     * cep. A part that is blank after trimming is left out together with its slash. For example,
     * logradouro "Rua A", complemento "" and numero "10" start the result as "Rua A/10". No part
     * may be null, uf included, because each one is trimmed.
     */
    public String getEnderecoPessoa() {
        return (getLogradouro().trim().isEmpty() ? "" : getLogradouro()) + (getComplemento().trim().isEmpty() ? "" : "/" + getComplemento()) + (getNumero().trim().isEmpty() ? "" : "/" + getNumero()) + (getCidade().trim().isEmpty() ? "" : "/" + getCidade()) + (getUf().name().trim().isEmpty() ? "" : "/" + getUf().name()) + (getBairro().trim().isEmpty() ? "" : "/" + getBairro()) + (getCep().trim().isEmpty() ? "" : "/" + getCep());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    /**
     * Get the value of logradouro
     *
     * @return the value of logradouro
     */
    public String getLogradouro() {
        return logradouro;
    }

    /**
     * Set the value of logradouro
     *
     * @param logradouro new value of logradouro
     */
    public void setLogradouro(String logradouro) {
        this.logradouro = logradouro;
    }

    /**
     * Get the value of numero
     *
     * @return the value of numero
     */
    public String getNumero() {
        return numero;
    }

    /**
     * Set the value of numero
     *
     * @param numero new value of numero
     */
    public void setNumero(String numero) {
        this.numero = numero;
    }

    /**
     * Get the value of complemento
     *
     * @return the value of complemento
     */
    public String getComplemento() {
        return complemento;
    }

    /**
     * Set the value of complemento
     *
     * @param complemento new value of complemento
     */
    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    /**
     * Get the value of bairro
     *
     * @return the value of bairro
     */
    public String getBairro() {
        return bairro;
    }

    /**
     * Set the value of bairro
     *
     * @param bairro new value of bairro
     */
    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    /**
     * Get the value of cidade
     *
     * @return the value of cidade
     */
    public String getCidade() {
        return cidade;
    }

    /**
     * Set the value of cidade
     *
     * @param cidade new value of cidade
     */
    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    /**
     * Get the value of uf
     *
     * @return the value of uf
     */
    public ParametrosApi.UF getUf() {
        return uf;
    }

    /**
     * Set the value of uf
     *
     * @param uf new value of uf
     */
    public void setUf(ParametrosApi.UF uf) {
        this.uf = uf;
    }

    /**
     * Get the value of cep
     *
     * @return the value of cep
     */
    public String getCep() {
        return cep;
    }

    /**
     * Set the value of cep
     *
     * @param cep new value of cep
     */
    public void setCep(String cep) {
        this.cep = cep;
    }

    @Override
    public String toString() {
        // A null part prints as "null".
        return getLogradouro() + ", " + getNumero() + ", " + getComplemento();
    }

    public String getIdentHash() {
        return identHash;
    }

    /**
     * Builds identHash from the owner's data plus this address's fields. It must run after pessoa
     * and every field used here are set, and again after any of them changes, or the stored hash
     * goes stale. pessoa and all of these fields must be non-null; uf is the exception, since a
     * null uf is printed as "null".
     */
    public void setIdentiHashAutomatico() {
        // Names and address parts are upper-cased and trimmed, so a difference only in case or in
        // outer spaces gives the same hash. numero is trimmed but keeps its case, and cnpjCpf is
        // trimmed and loses its leading zeros. The fields are those of RegistroEnum.calcularHash,
        // which the PLP import uses to find the address.
        String unico = pessoa.getNome().toUpperCase().trim() + pessoa.getCnpjCpf().trim().replaceAll("^0*", "") + pessoa.getTipoPessoa().name().toUpperCase() + logradouro.toUpperCase().trim()
                + complemento.toUpperCase().trim() + numero.trim() + bairro.toUpperCase().trim() + cidade.toUpperCase().trim() + getUf() + getCep();
        // The column is unique. Two addresses that give the same text, or the same 32-bit String
        // hash, cannot both be stored.
        this.identHash = String.valueOf(unico.hashCode());
    }

    public Boolean isValido() {
        return valido;
    }
    
    /**
     * Unboxes valido, so it must be non-null. The protected constructor sets it to false.
     */
    public String isValidoString() {
        if(valido){
            return "Ativo";
        }
        else{
            return "Inativo";
        }
    }

    /**
     * Set the value of valido
     *
     * @param valido new value of valido
     */
    public void setValido(Boolean valido) {
        this.valido = valido;
    }

    /**
     * Get the value of nacional
     *
     * @return the value of nacional
     */
    public Boolean isNacional() {
        return nacional;
    }

    /**
     * Set the value of nacional
     *
     * @param nacional new value of nacional
     */
    public void setNacional(Boolean nacional) {
        this.nacional = nacional;
    }

    /**
     * Get the value of principal
     *
     * @return the value of principal
     */
    public Boolean isPrincipal() {
        return principal;
    }

    /**
     * Set the value of principal
     *
     * @param principal new value of principal
     */
    public void setPrincipal(Boolean principal) {
        this.principal = principal;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public Integer getCodigoPais() {
        return codigoPais;
    }

    public void setCodigoPais(Integer codigoPais) {
        this.codigoPais = codigoPais;
    }

    public Collection<Plp> getPlps() {
        return plps;
    }

    public void setPlps(Collection<Plp> plps) {
        this.plps = plps;
    }

    public Date getDataInclusao() {
        return dataInclusao;
    }

    public void setDataInclusao(Date dataInclusao) {
        this.dataInclusao = dataInclusao;
    }

    public Boolean getNacional() {
        return nacional;
    }

    public Boolean getPrincipal() {
        return principal;
    }

    public Boolean getValido() {
        return valido;
    }

    public void setIdentHash(String identHash) {
        this.identHash = identHash;
    }

    public Collection<ObjetoPostal> getObjetosPostais() {
        return obtetosPostais;
    }

    public void setObjetosPostais(Collection<ObjetoPostal> itensPostais) {
        this.obtetosPostais = itensPostais;
    }

}
