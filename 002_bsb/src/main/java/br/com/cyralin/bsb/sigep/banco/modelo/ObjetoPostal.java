/*
 * Holds one postal object as a JPA entity stored in NEP_OBJETO_POSTAL, linked to its label, PLP,
 * packaging, service, return messages and reverse-logistics record. The recipient's address and
 * contact data are copied from the linked Endereco and its pessoa into the object's own columns by
 * populaObjeto, which must run after enderecoDestinatario is set. The display helpers read those
 * copied columns, not the Endereco. Equality and hashing depend only on the database-generated id.
 */
package br.com.cyralin.bsb.sigep.banco.modelo;

import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.Transient;

@Entity
@Table(name = "NEP_OBJETO_POSTAL", schema = "dbo")
public class ObjetoPostal implements Serializable {

    /**
     * The database assigns this on insert, so it stays null until the first persist, and equals
     * and hashCode change meaning at that point.
     */
    @Id
    @Column(name = "obj_co_objeto_postal")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Neither constructor sets this, so it stays 0 until setOrdemPlp is called.
     */
    @Column(name = "obj_nu_ordem_plp")
    private int ordemPlp;

    @Column(name = "obj_tx_nota_fiscal")
    private String notaFiscal;
    
    /**
     * Stored as the enum constant's position, so reordering or inserting constants in
     * StatusObjetoPostal changes how existing rows are read back; the main constructor starts
     * every object at EmBranco.
     */
    @Column(name = "obj_in_status")
    @Enumerated(EnumType.ORDINAL)
    private ParametrosApi.StatusObjetoPostal status;
    
    /**
     * Only the date part is mapped, so the time taken by the no-argument constructor's new Date()
     * is dropped once the row is reloaded.
     */
    @Column(name = "obj_dh_inclusao")
    @Temporal(javax.persistence.TemporalType.DATE)
    private Date dataInclusao;

    @Column(name = "obj_tx_volume")
    private int volume;

    @Column(name = "obj_nu_valor_declarado")
    private double valorDeclarado;

    @Column(name = "plp_no_valor_cobrar")
    private double valorACobrar;

    @Column(name = "obj_nu_cubagem")
    private double cubagem;

    @Column(name = "obj_tx_descricao")
    private String descricaoEmbalagem;

    @Column(name = "obj_nu_peso")
    private int peso;

    @Column(name = "obj_nu_dimesao_altura")
    private double dimensaoAltura;

    @Column(name = "obj_nu_dimesao_largura")
    private double dimensaoLargura;

    @Column(name = "obj_nu_dimesao_comprimento")
    private double dimensaoComprimento;
    
    /**
     * Boxed, unlike the other three dimensions, so the column can stay null here, while height,
     * width and length fall back to 0.0 when never set.
     */
    @Column(name = "obj_nu_diametro")
    private Double dimensaoDiametro;
    
    /**
     * Also stored by ordinal position, with the same rule about constant order as status.
     */
    @Column(name = "obj_in_tipo")
    @Enumerated(EnumType.ORDINAL)
    private ParametrosApi.TipoEmbalagem tipoEmbalagem;

    @Column(name = "obj_nu_pedido")
    private int numeroPedido;

    /////////////  CAMPOS QUE SERÃO ARMAZENADOS DE CADA DESTINATÁRIO ///////////
    @Column(name = "obj_tx_logradouro", length = 60)
    private String logradouroDest;

    /**
     * One of only two copied address columns declared nullable; getEnderecoPessoaDest skips this
     * part when it is null or blank instead of failing.
     */
    @Column(name = "obj_tx_numero", nullable = true, length = 8)
    private String numeroDest;

    @Column(name = "obj_tx_complemento", nullable = true, length = 30)
    private String complementoDest;

    @Column(name = "obj_tx_bairro", length = 60)
    private String bairroDest;

    @Column(name = "obj_tx_cidade", length = 30)
    private String cidadeDest;

    /**
     * Stored by constant name, unlike the ordinal enums in this class, and limited to 2
     * characters. Every UF constant name must therefore fit in two letters.
     */
    @Enumerated(EnumType.STRING)
    @Basic
    @Column(name = "obj_tx_uf", length = 2)
    private ParametrosApi.UF ufDest;

    @Column(name = "obj_tx_cep", length = 15)
    private String cepDest;

    @Column(name = "pes_no_pessoa", length = 60)
    private String nomeDest;

    @Column(name = "obj_tx_cnpj_cpf", length = 14)
    private String cnpjCpfDest;

    @Column(name = "obj_tx_celular", length = 12)
    private String celularDest;

    @Column(name = "obj_tx_telefone", length = 12)
    private String telefoneDest;

    @Column(name = "obj_tx_fax", length = 12)
    private String faxDest;

    @Column(name = "obj_tx_email", length = 60)
    private String emailDest;

    @Column(name = "obj_tx_contato", length = 60)
    private String contato;

    /**
     * Filled by populaObjeto with the " / "-separated sigla list from getSiglaServicosAdicionais,
     * and searched by substring in verificaSeTemTipoServco.
     */
    @Column(name = "obj_tx_rel_serv_adc")
    private String relServAdicionais;

    /**
     * Not mapped to any column, so it is lost whenever the object is reloaded from the database.
     */
    @Transient
    private int idSolicitacaoPI;

    /**
     * Single-character column; the full constructor initialises it to '0', while the other
     * constructors leave it null.
     */
    @Column(name = "obj_in_embalagem", length = 1)
    private Character indicadorEmbalagem;

    @Column(name = "obj_no_banco", length = 50)
    private String nomeBanco;

    @Column(name = "obj_co_banco", length = 5)
    private String codigoBanco;

    @Column(name = "obj_co_agencia", length = 5)
    private String codigoAgencia;

    @Column(name = "obj_nu_conta", length = 12)
    private String numeroConta;

    @Column(name = "obj_tx_mensagem_pi", length = 255)
    private String mensagem;

    @Column(name = "obj_nu_pi")
    private Long numeroPI;

    /*=== Associação com PI ===*/
    @Column(name = "obj_dt_registro_pi")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private java.util.Date dataRegistro;

    /**
     * This and the next three fields are transient. They carry answer data only in memory and are
     * empty again after a reload.
     */
    @Transient
    private Date dataPrazoResposta;
    @Transient
    private Date dataUltimaRecorrencia;
    @Transient
    private Date dataResposta;
    @Transient
    private String resposta;

    @ManyToOne
    @JoinColumn(name = "mot_co_motivo")
    private MotivoPI motivoPI;

    @ManyToOne
    @JoinColumn(name = "ass_co_assunto")
    private AssuntoPI assuntoPI;

    /**
     * Owned by this side through the NEP_MENSAGEM_RETORNO_OBJETO join table, and not initialised
     * here, so on a new instance the add and remove helpers below dereference null until
     * setMensagensRetorno(List) supplies a list.
     */
    @ManyToMany
    @JoinTable(name = "NEP_MENSAGEM_RETORNO_OBJETO", schema = "dbo", joinColumns = {
        @JoinColumn(name = "obj_co_objeto_postal", referencedColumnName = "obj_co_objeto_postal")},
            inverseJoinColumns = {
                @JoinColumn(name = "msg_co_mensagem", referencedColumnName = "msg_co_mensagem")})
    private List<MensagemRetornoPI> mensagensRetorno;

    /**
     * Required by the column definition, and populaObjeto dereferences it and its pessoa without
     * checks. It must be set before the object is saved or populated.
     */
    @ManyToOne
    @JoinColumn(name = "end_co_endereco", nullable = false)
    private Endereco enderecoDestinatario;

    /**
     * No-argument constructor JPA uses to build loaded entities. The inclusion date it sets is
     * then replaced by the stored column value.
     */
    protected ObjetoPostal() {
        setDataInclusao(new Date());
    }

    /**
     * Builds an object with only a status and the current inclusion date; every association,
     * including the required recipient address, is still unset.
     */
    public ObjetoPostal(ParametrosApi.StatusObjetoPostal status) {
        this();
        setStatus(status);
    }

    /**
     * Sets the associations and measurements but does not call populaObjeto, so every recipient
     * column copied from the address stays null until that method runs.
     */
    public ObjetoPostal(Endereco enderecoDestinatario, Collection<Etiqueta> etiquetas,
                        Plp plp, Embalagem embalagem, int volume,
                        double valorDeclarado, double valorACobrar,
                        String notaFiscal, List<ServicoAdicional> listaServicosAdicionais,
                        double cubagem, String descricao, int peso, double altura,
                        double largura, double comprimento, Servico servico, Boolean isRotuloImpresso, Boolean isARImpresso) {
        this();
        setEnderecoDestinatario(enderecoDestinatario);
        // Replaces the empty list created by the field initialiser with the caller's collection,
        // which may itself be null.
        setEtiquetas(etiquetas);
        setPlp(plp);
        setEmbalagem(embalagem);
        setNotaFiscal(notaFiscal);
        setVolume(volume);
        setValorDeclarado(valorDeclarado);
        setValorACobrar(valorACobrar);
        // The status is always EmBranco here, whatever state the PLP or labels are in.
        setStatus(ParametrosApi.StatusObjetoPostal.EmBranco);
        // Like etiquetas, replaces the default empty list; passing null makes
        // getSiglaServicosAdicionais return an empty string.
        setServicosAdicionais(listaServicosAdicionais);
        setCubagem(cubagem);
        setDescricaoEmbalagem(descricao);
        setPeso(peso);
        setDimensaoAltura(altura);
        setDimensaoLargura(largura);
        setDimensaoComprimento(comprimento);
        setIndicadorEmbalagem('0');
        setServico(servico);
        // Assigned directly rather than through the primitive setters, so a null argument stays
        // null until populaObjeto or the is-getters turn it into false.
        this.isRotuloImpresso = isRotuloImpresso;
        this.isARImpresso = isARImpresso;
    }

    /**
     * Copies recipient data from enderecoDestinatario and its pessoa into this object's own
     * columns and overwrites each previous value, so calling it again after the address changes
     * refreshes the copy. It throws NullPointerException when the address or its pessoa is null.
     */
    public void populaObjeto() {
        setBairroDest(getEnderecoDestinatario().getBairro());
        setCelularDest(getEnderecoDestinatario().getPessoa().getCelular());
        setCepDest(getEnderecoDestinatario().getCep());
        setCidadeDest(getEnderecoDestinatario().getCidade());
        setCnpjCpfDest(getEnderecoDestinatario().getPessoa().getCnpjCpf());
        setComplementoDest(getEnderecoDestinatario().getComplemento());
        setEmailDest(getEnderecoDestinatario().getPessoa().getEmail());
        setFaxDest(getEnderecoDestinatario().getPessoa().getFax());
        setLogradouroDest(getEnderecoDestinatario().getLogradouro());
        setNomeDest(getEnderecoDestinatario().getPessoa().getNome());
        setNumeroDest(getEnderecoDestinatario().getNumero());
        setTelefoneDest(getEnderecoDestinatario().getPessoa().getTelefone());
        setUfDest(getEnderecoDestinatario().getUf());
        // Built from the collection present at call time; services added later are not reflected
        // until populaObjeto runs again.
        setRelServAdicionais(getSiglaServicosAdicionais());
        setContato(getEnderecoDestinatario().getPessoa().getContato());
        setServico(servico);
        // Normalises a null flag to false so the column is written as false rather than null; the
        // AR flag below follows the same rule.
        if (isRotuloImpresso != null) {
            setRotuloImpresso(isRotuloImpresso);
        } else {
            setRotuloImpresso(false);
        }
        if (isARImpresso != null) {
            setARImpresso(isARImpresso);
        } else {
            setARImpresso(false);
        }
    }

    /**
     * The Etiqueta side owns the foreign key because of mappedBy, so adding a label only to this
     * collection does not link it in the database. REMOVE cascade deletes the linked labels
     * together with this object.
     */
    @OneToMany(mappedBy = "objetoPostal", cascade = CascadeType.REMOVE)
  private  Collection<Etiqueta> etiquetas = new ArrayList<Etiqueta>();

    /**
     * Owned by this side. The rows of NEP_OBJ_POST_SERV_ADIC follow the contents of this
     * collection when the entity is flushed.
     */
    @ManyToMany
    @JoinTable(name = "NEP_OBJ_POST_SERV_ADIC", schema = "dbo", joinColumns = {
        @JoinColumn(name = "obj_co_objeto_postal", referencedColumnName = "obj_co_objeto_postal")},
            inverseJoinColumns = {
               @JoinColumn(name = "sad_co_servico_adicional", referencedColumnName = "sad_co_servico_adicional")})
    private Collection<ServicoAdicional> servicosAdicionais = new ArrayList<ServicoAdicional>();
    
    @ManyToOne
    @JoinColumn(name="plp_co_plp")
    private Plp plp;

    @ManyToOne
    @JoinColumn(name="emb_co_embalagem")
    private Embalagem embalagem;

    /**
     * ObjetoPostalReverso owns the link through its objetoPostal field; every entity operation on
     * this object, including persist and remove, cascades to the reverse record.
     */
    @OneToOne(mappedBy = "objetoPostal", cascade = CascadeType.ALL)
    private ObjetoPostalReverso objetoPostalReverso;
    
    /**
     * Lazy, so the Servico row may be read from the database only when it is first accessed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ser_co_servico")
    private Servico servico;
    
    /**
     * Ordinal mapping again; a null column is read back as null and only replaced by SEM_TIPO in
     * the getter.
     */
    @Enumerated(EnumType.ORDINAL)
    @Column(name = "obj_in_tipolr")
    private ParametrosApi.TipoLogisticaReversa tipoLogisticaReversa;

    /**
     * Nullable in the database; isRotuloImpresso and populaObjeto treat null as false. The AR flag
     * below uses the same convention.
     */
    @Column(name = "obj_co_rot_impresso")
    private Boolean isRotuloImpresso;

    @Column(name = "obj_co_ar_impresso")
    private Boolean isARImpresso;

    //================== GET'S and SET'S ==================//
    
    /**
     * 
     * @return <code>TipoLogisticaReversa</code>, SEM_TIPO quando não informado
     */
    public ParametrosApi.TipoLogisticaReversa getTipoLogisticaReversa() {
        // Writes the default back into the field, so on a managed entity SEM_TIPO can be saved at
        // the next flush even though no setter was called.
        if(tipoLogisticaReversa == null) {
            tipoLogisticaReversa = ParametrosApi.TipoLogisticaReversa.SEM_TIPO;
        }

        return tipoLogisticaReversa;
    }
    
    public void setTipoLogisticaReversa(ParametrosApi.TipoLogisticaReversa tipoLogisticaReversa) { this.tipoLogisticaReversa = tipoLogisticaReversa; }

    /**
     * Método que retorna o endereço completo do destinatário
     * @return endereço completo do destinatário  
     */
    public String getEnderecoPessoaDest(){
        // Every field read here except complement and number must be non-null, or trim() throws.
        // Null or empty complement and number are skipped like other empty parts, and
        // the complement comes before the number. For example, logradouro "Rua A", complemento "",
        // numero "10", cidade "Cidade", bairro "Centro" and cep "70000000" give "Rua
        // A/10/Cidade/<UF name>/Centro/70000000".
        return (getLogradouroDest().trim().isEmpty()? "": getLogradouroDest())+
               (getComplementoDest() == null || getComplementoDest().trim().isEmpty()? "": "/"+getComplementoDest())+
               (getNumeroDest() == null || getNumeroDest().trim().isEmpty()? "": "/"+getNumeroDest())+
               (getCidadeDest().trim().isEmpty()? "": "/"+getCidadeDest())+
               (getUfDest().name().trim().isEmpty()? "": "/"+getUfDest().name())+
               (getBairroDest().trim().isEmpty()? "": "/"+getBairroDest())+
               (getCepDest().trim().isEmpty()? "": "/"+getCepDest());
    }

    /**
     * Returns an empty string instead of null when no name has been copied yet, for example before
     * populaObjeto.
     */
    public String getDestinatarioNome() {
        String retorno = "";

        if (getNomeDest() != null) {
            retorno = getNomeDest();
        }

        return retorno;
    }

    /**
     * Only the name is checked. Once a name exists, a null CPF/CNPJ, CEP or number appears as the
     * text "null"; for example, name "Nome", document "123", CEP "70000000" and number "10" give
     * "Nome/123/70000000/10".
     */
    public String getDestinatarioDadosEnvio() {

        String retorno = "";

        if(getNomeDest() != null) {
            retorno =   getNomeDest()+
                        "/"+getCnpjCpfDest()+
                        "/"+getCepDest()+
                        "/"+getNumeroDest();
        }

        return retorno;
    }

    /**
     * A new formatter is created on each call because SimpleDateFormat instances are not safe to
     * share between threads. Day and month are zero-padded to two digits and the year has four; a
     * null date gives "".
     */
    public String getDataInclusaoDDMMYYYY() {

        String retorno = "";

        if(dataInclusao != null) {
            retorno = new SimpleDateFormat("dd/MM/yyyy").format(dataInclusao);
        }

        return retorno;
        
    }

    /**
     * Builds " / AR / MP" from siglas AR and MP, then removes only the first separator to give "AR
     * / MP". An empty collection leaves "", and a null collection also returns "". The separator
     * contains no regular-expression metacharacters, so replaceFirst matches it literally.
     */
    public String getSiglaServicosAdicionais() {

        String retorno = "";

        if(getServicosAdicionais() != null) {
            
            for (ServicoAdicional servicoAdicional : getServicosAdicionais()) {
                retorno = retorno + " / " + servicoAdicional.getSigla();
            }

            retorno = retorno.replaceFirst(" / ", "");
        }

        return retorno;
    }

    
    /**
     * Requires the exact same runtime class and an equal id. An instance of a subclass is never
     * equal to a plain ObjetoPostal, and two objects whose ids are both null compare as equal
     * because Objects.equals(null, null) is true.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        final ObjetoPostal other = (ObjetoPostal) obj;

        if (!Objects.equals(this.id, other.id)) {
            return false;
        }

        return true;
    }

    /**
     * Uses only the id, matching equals. The value changes when the database assigns the id, so an
     * object hashed before its first persist lands in a different bucket afterwards.
     */
    @Override
    public int hashCode() {
        int hash = 7;

        // A null id, before the first persist, contributes 0. Otherwise the high 32 bits are
        // folded into the int, as Long.hashCode does. For example, id 5
        // gives 89 * 7 + 5 = 628.
        hash = 89 * hash + Objects.hashCode(this.id);

        return hash;
    }

    /**
     * The name part is never "null" because getDestinatarioNome falls back to an empty string, but
     * a missing description prints as "null", for example "Nome-null".
     */
    @Override
    public String toString() {
        return getDestinatarioNome()+"-"+getDescricaoEmbalagem();
    }

    /**
     * Reads the argument's field, not this object's, and matches by substring. With "AR / MP",
     * both "MP" and "A" return true, and a null relServAdicionais, as before populaObjeto, throws
     * NullPointerException.
     */
    public boolean verificaSeTemTipoServco(ObjetoPostal objPostal, String tipoServicoEncontrar) {
        if (objPostal.getRelServAdicionais().contains(tipoServicoEncontrar)) {
            return true;
        }
        return false;
    }

    /*=====================GET AND SET=======================*/    

    public double getCubagem() {
        return cubagem;
    }

    public void setCubagem(double cubagem) {
        this.cubagem = cubagem;
    }

    public Date getDataInclusao() {
        return dataInclusao;
    }

    public void setDataInclusao(Date dataInclusao) {
        this.dataInclusao = dataInclusao;
    }

    public Endereco getEnderecoDestinatario() {
        return enderecoDestinatario;
    }

    public void setEnderecoDestinatario(Endereco enderecoDestinatario) {
        this.enderecoDestinatario = enderecoDestinatario;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNotaFiscal() {
        return notaFiscal;
    }

    public void setNotaFiscal(String notaFiscal) {
        this.notaFiscal = notaFiscal;
    }

    public Embalagem getEmbalagem() {
        return embalagem;
    }

    public void setEmbalagem(Embalagem embalagem) {
        this.embalagem = embalagem;
    }

    public int getOrdemPlp() {
        return ordemPlp;
    }

    public void setOrdemPlp(int ordemPlp) {
        this.ordemPlp = ordemPlp;
    }

    public Plp getPlp() {
        return plp;
    }

    public void setPlp(Plp plp) {
        this.plp = plp;
    }

    /**
     * Returns the live collection, so changes made by callers directly alter the mapped services.
     */
    public Collection<ServicoAdicional> getServicosAdicionais() {
        return servicosAdicionais;
    }

    public void setServicosAdicionais(Collection<ServicoAdicional> servicosAdicionais) {
        this.servicosAdicionais = servicosAdicionais;
    }

    public ParametrosApi.StatusObjetoPostal getStatus() {
        return status;
    }

    public void setStatus(ParametrosApi.StatusObjetoPostal status) {
        this.status = status;
    }

    public double getValorDeclarado() {
        return valorDeclarado;
    }

    public void setValorDeclarado(double valorDeclarado) {
        this.valorDeclarado = valorDeclarado;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public double getValorACobrar() {
        return valorACobrar;
    }

    public void setValorACobrar(double valorACobrar) {
        this.valorACobrar = valorACobrar;
    }

    public String getDescricaoEmbalagem() {
        return descricaoEmbalagem;
    }

    public void setDescricaoEmbalagem(String descricao) {
        this.descricaoEmbalagem = descricao;
    }

    public double getDimensaoAltura() {
        return dimensaoAltura;
    }

    public void setDimensaoAltura(double dimensaoAltura) {
        this.dimensaoAltura = dimensaoAltura;
    }

    public double getDimensaoComprimento() {
        return dimensaoComprimento;
    }

    public void setDimensaoComprimento(double dimensaoComprimento) {
        this.dimensaoComprimento = dimensaoComprimento;
    }

    public double getDimensaoLargura() {
        return dimensaoLargura;
    }

    public void setDimensaoLargura(double dimensaoLargura) {
        this.dimensaoLargura = dimensaoLargura;
    }

    public int getPeso() {
        return peso;
    }

    public void setPeso(int peso) {
        this.peso = peso;
    }

    public String getBairroDest() {
        return bairroDest;
    }

    public void setBairroDest(String bairroDest) {
        this.bairroDest = bairroDest;
    }

    public String getCelularDest() {
        return celularDest;
    }

    public void setCelularDest(String celularDest) {
        this.celularDest = celularDest;
    }

    public String getCepDest() {
        return cepDest;
    }

    public void setCepDest(String cepDest) {
        this.cepDest = cepDest;
    }

    public String getCidadeDest() {
        return cidadeDest;
    }

    public void setCidadeDest(String cidadeDest) {
        this.cidadeDest = cidadeDest;
    }

    public String getCnpjCpfDest() {
        return cnpjCpfDest;
    }

    public void setCnpjCpfDest(String cnpjCpfDest) {
        this.cnpjCpfDest = cnpjCpfDest;
    }

    public String getComplementoDest() {
        return complementoDest;
    }

    public void setComplementoDest(String complementoDest) {
        this.complementoDest = complementoDest;
    }

    public String getEmailDest() {
        return emailDest;
    }

    public void setEmailDest(String emailDest) {
        this.emailDest = emailDest;
    }

    public String getFaxDest() {
        return faxDest;
    }

    public void setFaxDest(String faxDest) {
        this.faxDest = faxDest;
    }

    public String getLogradouroDest() {
        return logradouroDest;
    }

    public void setLogradouroDest(String logradouroDest) {
        this.logradouroDest = logradouroDest;
    }

    public String getNumeroDest() {
        return numeroDest;
    }

    public void setNumeroDest(String numeroDest) {
        this.numeroDest = numeroDest;
    }

    public String getRelServAdicionais() {
        return relServAdicionais;
    }

    public void setRelServAdicionais(String relServAdicionais) {
        this.relServAdicionais = relServAdicionais;
    }
    
    public String getTelefoneDest() {
        return telefoneDest;
    }

    public void setTelefoneDest(String telefoneDest) {
        this.telefoneDest = telefoneDest;
    }

    public ParametrosApi.UF getUfDest() {
        return ufDest;
    }

    public void setUfDest(ParametrosApi.UF ufDest) {
        this.ufDest = ufDest;
    }

    public String getNomeDest() {
        return nomeDest;
    }

    public void setNomeDest(String nomeDest) {
        this.nomeDest = nomeDest;
    }

    /**
     * Returns the live collection; because this side is mappedBy, changes here still need the
     * matching objetoPostal set on each Etiqueta.
     */
    public Collection<Etiqueta> getEtiquetas() {
        return etiquetas;
    }

    public void setEtiquetas(Collection<Etiqueta> etiquetas) {
        this.etiquetas = etiquetas;
    }

    public String getContato() {
        return contato;
    }

    public void setContato(String contato) {
        this.contato = contato;
    }

    public int getNumeroPedido() {
        return numeroPedido;
    }

    public void setNumeroPedido(int numeroPedido) {
        this.numeroPedido = numeroPedido;
    }

    public int getIdSolicitacaoPI() {
        return idSolicitacaoPI;
    }

    public void setIdSolicitacaoPI(int idSolicitacaoPI) {
        this.idSolicitacaoPI = idSolicitacaoPI;
    }

    public String getCodigoAgencia() {
        return codigoAgencia;
    }

    public void setCodigoAgencia(String codigoAgencia) {
        this.codigoAgencia = codigoAgencia;
    }

    public String getCodigoBanco() {
        return codigoBanco;
    }

    public void setCodigoBanco(String codigoBanco) {
        this.codigoBanco = codigoBanco;
    }

    public Date getDataRegistro() {
        return dataRegistro;
    }

    public void setDataRegistro(Date dataRegistro) {
        this.dataRegistro = dataRegistro;
    }

    public Character getIndicadorEmbalagem() {
        return indicadorEmbalagem;
    }

    public void setIndicadorEmbalagem(Character indicadorEmbalagem) {
        this.indicadorEmbalagem = indicadorEmbalagem;
    }

    public void setServico(Servico servico) {
        this.servico = servico;
    }

    public Servico getServico() {
        return servico;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getNomeBanco() {
        return nomeBanco;
    }

    public void setNomeBanco(String nomeBanco) {
        this.nomeBanco = nomeBanco;
    }

    public String getNumeroConta() {
        return numeroConta;
    }

    public void setNumeroConta(String numeroConta) {
        this.numeroConta = numeroConta;
    }

    public Long getNumeroPI() {
        return numeroPI;
    }

    public void setNumeroPI(Long numeroPI) {
        this.numeroPI = numeroPI;
    }

    public Date getDataPrazoResposta() {
        return dataPrazoResposta;
    }

    public void setDataPrazoResposta(Date dataPrazoResposta) {
        this.dataPrazoResposta = dataPrazoResposta;
    }

    public Date getDataResposta() {
        return dataResposta;
    }

    public void setDataResposta(Date dataResposta) {
        this.dataResposta = dataResposta;
    }

    public java.util.Date getDataUltimaRecorrencia() {
        return dataUltimaRecorrencia;
    }

    public void setDataUltimaRecorrencia(Date dataUltimaRecorrencia) {
        this.dataUltimaRecorrencia = dataUltimaRecorrencia;
    }

    public String getResposta() {
        return resposta;
    }

    public void setResposta(String resposta) {
        this.resposta = resposta;
    }

    public MotivoPI getMotivoPI() {
        return motivoPI;
    }

    public void setMotivoPI(MotivoPI motivoPI) {
        this.motivoPI = motivoPI;
    }

    public AssuntoPI getAssuntoPI() {
        return assuntoPI;
    }

    public void setAssuntoPI(AssuntoPI assuntoPI) {
        this.assuntoPI = assuntoPI;
    }

    public List<MensagemRetornoPI> getMensagensRetorno() {
        return mensagensRetorno;
    }

    public void setMensagensRetorno(List<MensagemRetornoPI> mensagensRetorno) {
        this.mensagensRetorno = mensagensRetorno;
    }

    /**
     * Works on the current list and throws NullPointerException when no list has been assigned
     * yet.
     */
    public void removeMensagemRetorno(MensagemRetornoPI mensagem) {
        mensagensRetorno.remove(mensagem);
    }

    /**
     * Despite the setter name, this overload appends one message to the existing list instead of
     * replacing it, and it has the same null-list requirement as removeMensagemRetorno.
     */
    public void setMensagensRetorno(MensagemRetornoPI mensagem) {
        mensagensRetorno.add(mensagem);
    }

    public ObjetoPostalReverso getObjetoPostalReverso() {
        return objetoPostalReverso;
    }

    public void setObjetoPostalReverso(ObjetoPostalReverso objetoPostalReverso) {
        this.objetoPostalReverso = objetoPostalReverso;
    }

    public Double getDimensaoDiametro() {
        return dimensaoDiametro;
    }

    public void setDimensaoDiametro(Double dimensaoDiametro) {
        this.dimensaoDiametro = dimensaoDiametro;
    }

    public ParametrosApi.TipoEmbalagem getTipoEmbalagem() {
        return tipoEmbalagem;
    }

    public void setTipoEmbalagem(ParametrosApi.TipoEmbalagem tipoEmbalagem) {
        this.tipoEmbalagem = tipoEmbalagem;
    }

    /**
     * Replaces a stored null with false in the field itself, so reading the flag can mark a
     * managed entity as changed; isARImpresso below does the same.
     */
    public boolean isRotuloImpresso() {
        if (isRotuloImpresso == null) {
            isRotuloImpresso = false;
        }
        return isRotuloImpresso;
    }

    /**
     * Takes a primitive, so a flag can never be set back to null through these setters; the AR
     * setter below behaves the same way.
     */
    public void setRotuloImpresso(boolean isRotuloImpresso) {
        this.isRotuloImpresso = isRotuloImpresso;
    }

    public boolean isARImpresso() {
        if (isARImpresso == null) {
            isARImpresso = false;
        }
        return isARImpresso;
    }

    public void setARImpresso(boolean isARImpresso) {
        this.isARImpresso = isARImpresso;
    }


}
