/*
 * JPA entity for one row of dbo.NEP_PESSOA, holding a person's identity, contact and document
 * fields. It maps links to its addresses, recipient groups, posting cards, users, a logo record,
 * reverse postal objects and other persons through a sender/recipient join table. Address helpers
 * read either the loaded enderecos collection (getEnderecoPrincipal and the formatting getters
 * built on it) or a fresh query through EnderecoController (getEnderecos, also called by
 * getValido). equals and hashCode rest on the generated id alone, so an instance's hash changes
 * when it is first persisted.
 */
package br.com.cyralin.bsb.sigep.banco.modelo;

import br.com.cyralin.bsb.sigep.banco.negocio.EnderecoController;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.util.Formatar;
import br.com.cyralin.bsb.sigep.util.SigepMapaBanco;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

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
import javax.persistence.TemporalType;

/**
 * Classe de Pessoa. Representação de Entidade para a tabela de Pessoa.
 */
@Entity
@Table(name="NEP_PESSOA", schema="dbo")
public class Pessoa implements Serializable{

    /**
     * Identity column: the database assigns the value on insert, so it stays null on new objects
     * until they are persisted and flushed, and equals and hashCode both depend on it.
     */
    @Id
    @Column(name="pes_co_pessoa")
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    private Long id;


    /**
     * Stored as the enum's ordinal, so reordering or inserting constants in
     * ParametrosApi.TipoPessoa changes the meaning of rows already saved.
     */
    @Enumerated(value=EnumType.ORDINAL)
    @Basic
    @Column(name="pes_co_tipo")
    private ParametrosApi.TipoPessoa tipoPessoa;

    @Column(name="pes_tx_tratamento", length=25)
    private String tratamento;

    @Column(name="pes_no_pessoa", length=60)
    private String nome;

    @Column(name="pes_no_posnome", length=60)
    private String posNome;

    @Column(name="pes_co_natureza_pessoa")
    private ParametrosApi.NaturezaPessoa naturezaPessoa;

    @Column(name="pes_tx_cnpj_cpf", length=14)
    private String cnpjCpf;

    @Column(name="pes_tx_celular", length=13)
    private String celular;

    @Column(name="pes_tx_telefone", length=12)
    private String telefone;

    @Column(name="pes_tx_fax", length=12)
    private String fax;

    @Column(name="pes_tx_email", length=60)
    private String email;

    @Column(name="pes_in_publico")
    private Boolean publico;

    @Column(name="pes_in_ativo")
    private Boolean ativo;

    @Column(name="pes_tx_contato", length=60)
    private String contato;

    @Column(name="pes_dh_inclusao")
    @Temporal(TemporalType.DATE)
    private Date dataInclusao;

    /**
     * Unique in the table, so two rows cannot hold the same value; there is no plain setter, and
     * it is filled only through setIdentHashAutomatico.
     */
    @Column(name="pes_co_hash", unique=true)
    private String identHash;
    
    @Column(name="pes_in_sms")
    private Boolean sms;
    
    
    /**
     * Used by the persistence provider and by getEnderecos for its temporary instance; each new
     * Pessoa starts with the current date as inclusion date and publico TRUE, while ativo and sms
     * stay null.
     */
    protected Pessoa(){
        this.setDataInclusao(new Date());
        this.setPublico(Boolean.TRUE);
    }

    /**
     * Chains to the protected constructor first, so the default date and publico flag are in place
     * before the name is set.
     */
    public Pessoa(String nome){
        this();
        this.setNome(nome);
    }

    /**
     * The foreign key is written from Endereco.pessoa, so each address added here needs that field
     * pointing back at this person; ALL cascades saves and removals to the addresses.
     */
    @OneToMany(mappedBy = "pessoa", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    private Collection<Endereco> enderecos = new ArrayList<Endereco>();

    @ManyToMany
    @JoinTable(name = "NEP_GRUPODEST_PESSOA", schema = "dbo",
                joinColumns = @JoinColumn(name = "pes_co_pessoa", referencedColumnName="pes_co_pessoa"),
                inverseJoinColumns = @JoinColumn(name = "gde_co_grupodes", referencedColumnName="gde_co_grupodes"))
    private Set<GrupoDest> grupoDestinatarios = new HashSet<GrupoDest>();

    @ManyToOne
    @JoinColumn(name="usu_co_usuario", nullable=true)
    private Usuario usuarioCriador;

    @ManyToMany
    @JoinTable(name = "NEP_CARTAO_PESSOA", schema="dbo", joinColumns = @JoinColumn(name = "pes_co_pessoa", referencedColumnName = "pes_co_pessoa"),
            inverseJoinColumns = @JoinColumn(name = "cap_co_cartao_postagem", referencedColumnName = "cap_co_cartao_postagem"))
    private Collection<CartaoPostagem> cartoesVisiveis = new ArrayList<CartaoPostagem>();

    /**
     * Same join table as destinatariosRelacionados with the columns swapped: a row (destinatario
     * A, remetente B) puts B in A's remetentesRelacionados and A in B's destinatariosRelacionados.
     * Neither mapping has mappedBy, so each is managed as its own side.
     */
    @ManyToMany
    @JoinTable(name = "NEP_REM_DEST", schema = "dbo",
                    joinColumns = @JoinColumn(name = "pes_co_destinatario", referencedColumnName="pes_co_pessoa"),
                    inverseJoinColumns = @JoinColumn(name = "pes_co_remetente", referencedColumnName="pes_co_pessoa"))
    private Set<Pessoa> remetentesRelacionados = new HashSet<Pessoa>();

    @ManyToMany
    @JoinTable(name = "NEP_REM_DEST", schema = "dbo",
                    joinColumns = @JoinColumn(name = "pes_co_remetente", referencedColumnName="pes_co_pessoa"),
                    inverseJoinColumns = @JoinColumn(name = "pes_co_destinatario", referencedColumnName="pes_co_pessoa"))
    private Set<Pessoa> destinatariosRelacionados = new HashSet<Pessoa>();

    @ManyToMany
    @JoinTable(name = "NEP_REM_USUARIO", schema = "dbo",
                    joinColumns = @JoinColumn(name = "pes_co_pessoa", referencedColumnName="pes_co_pessoa"),
                    inverseJoinColumns = @JoinColumn(name = "usu_co_usuario", referencedColumnName="usu_co_usuario"))
    private Set<Usuario> usuarios = new HashSet<Usuario>();
    
    /**
     * Full cascade means saving or deleting the person does the same to its LogosPessoa; the LAZY
     * hint lets loading of the logo be deferred until first access.
     */
    @OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "log_co_logosPessoa")
    private LogosPessoa logosPessoa;
    
    
    /**
     * Inverse side keyed by ObjetoPostalReverso.destinatarioRetorno; cascade ALL carries saves and
     * deletes to those objects.
     */
    @OneToMany(mappedBy="destinatarioRetorno", cascade = CascadeType.ALL)   
    private Collection<ObjetoPostalReverso> objetosPostaisReversos = new ArrayList<ObjetoPostalReverso>();
    

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getTratamento() {
        return tratamento;
    }

    public void setTratamento(String tratamento) {
        this.tratamento = tratamento;
    }

    public String getPosNome() {
        return posNome;
    }

    public void setPosNome(String posNome) {
        this.posNome = posNome;
    }

    public Set<GrupoDest> getGrupoDestinatarios() {
        return grupoDestinatarios;
    }

    public void setGrupoDestinatarios(Set<GrupoDest> grupoDestinatarios) {
        this.grupoDestinatarios = grupoDestinatarios;
    }

    public Collection<CartaoPostagem> getCartoesVisiveis() {
        return cartoesVisiveis;
    }

    public void setCartoesVisiveis(Collection<CartaoPostagem> cartoesVisiveis) {
        this.cartoesVisiveis = cartoesVisiveis;
    }

    /**
     * Two persons are equal only when they share the same non-null id; while id is null an
     * instance equals only itself. For example, two new Pessoa("Ana") objects are unequal, but two
     * loaded rows with id 5 are equal. The getClass check makes any subclass instance unequal to a
     * plain Pessoa.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Pessoa other = (Pessoa) obj;
        if (this.id == null ? this != other : !this.id.equals(other.id)) {
            return false;
        }
        return true;
    }

    /**
     * Only the id feeds the hash: a null id gives 7*23+0 = 161 and id 5 gives 161+5 = 166, so the
     * value changes once the database assigns the id.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 23 * hash + Objects.hashCode(this.id);
        return hash;
    }

    @Override
    public String toString() {
        return this.getNome();
    }

    /**
     * Returns the mapped collection itself, unfiltered and including inactive addresses, so
     * changes made to it act directly on the entity.
     */
    public Collection<Endereco> getEnderecosAtivosEInativos() {
        return enderecos;
    }
    
    /**
     * Consulta no banco os endereços da pessoa e devolve apenas os válidos.
     */
    public Collection<Endereco> getEnderecos() {
        
        EnderecoController enderecoController = null;
        ArrayList<Endereco> enderecosRetorno = new ArrayList<Endereco>();
        try {
            // A new controller is built on every call from SigepMapaBanco.getMapa(), so each call
            // queries again and ignores whatever the enderecos field already holds.
            enderecoController = new EnderecoController(SigepMapaBanco.getMapa());
            // The lookup gets a new Pessoa carrying only this id, not this instance with its
            // collections.
            Pessoa pessoaTemp = new Pessoa();
            pessoaTemp.setId(getId());
            // The cast requires the controller to return an ArrayList; any other collection type
            // throws ClassCastException, which the catch below logs.
            ArrayList<Endereco> listaEndereco = (ArrayList<Endereco>) enderecoController.getEnderecosPorPessoa(pessoaTemp);
            
            for (Iterator it = listaEndereco.iterator(); it.hasNext();) {
            Endereco enderecoTemp = (Endereco) it.next();
                if (enderecoTemp.isValido())
                enderecosRetorno.add(enderecoTemp);                
            }            
        } catch (Exception ex) {
            // Any exception is logged at SEVERE and the method still returns the valid addresses
            // gathered so far, possibly an empty list but never null.
            Logger.getLogger(Pessoa.class.getName()).log(Level.SEVERE, null, ex);
        }
        return enderecosRetorno;
    }
    
    public String getLoginCriador(){
        // Returns null when no creating user is linked.
        return this.usuarioCriador == null ? null : this.usuarioCriador.getLogin();
    }
    
    @Deprecated
    public String getEnderecoString() {
        return  "";
    }

    public void setEnderecos(Collection<Endereco> endereco) {
        this.enderecos = endereco;
    }

    /**
     * Scans every loaded address, active or not, and keeps the last one flagged principal; the
     * result is null when none is flagged or the collection is empty.
     */
    public Endereco getEnderecoPrincipal() {
        Endereco retorno = null;
        for(Endereco endereco: this.enderecos) {
            if (endereco.isPrincipal()) {
                retorno = endereco;
            }
        }
        return retorno;
    }

    @Deprecated
    public String getLogradouro() {
        if (this.getEnderecoPrincipal() == null){
            return "";
        }
        // Always joins the three parts with two commas, nulls becoming empty text, so logradouro
        // "Rua A" with null numero and complemento gives "Rua A,,".
        return Formatar.coalesce(this.getEnderecoPrincipal().getLogradouro(),"") +","+ Formatar.coalesce(this.getEnderecoPrincipal().getNumero(),"")+","+ Formatar.coalesce(this.getEnderecoPrincipal().getComplemento(),"");
    }
    
    /**
     * Unlike getLogradouro, a separator is added only for a part that is present: "Rua A" with
     * numero "10" and a blank complemento gives "Rua A,10".
     */
    public String getLogradouroString() {
        String retorno = "";
        Endereco endereco= this.getEnderecoPrincipal();
        if (this.getEnderecoPrincipal() == null){
            return "";
        }
        retorno = Formatar.coalesce(endereco.getLogradouro(),"");
        if (endereco.getNumero()!= null )
        retorno = retorno + "," + Formatar.coalesce(endereco.getNumero(),"") ;
        if (endereco.getComplemento()!= null && !endereco.getComplemento().trim().isEmpty() )
        retorno = retorno + "," + Formatar.coalesce(endereco.getComplemento(),"") ;
        
        return retorno;
    }

    @Deprecated
    public String getBairro() {
        if (this.getEnderecoPrincipal() == null){
            return "";
        }
        return Formatar.coalesce(this.getEnderecoPrincipal().getBairro(),"");
    }

    @Deprecated
    public String getCidade() {
        if (this.getEnderecoPrincipal() == null){
            return "";
        }
        return Formatar.coalesce(this.getEnderecoPrincipal().getCidade(),"");
    }

    @Deprecated
    public String getUf() {
        if (this.getEnderecoPrincipal() == null){
            return "";
        }
        return Formatar.coalesce(this.getEnderecoPrincipal().getUf(),"");
    }

    @Deprecated
    public String getCep() {
        if (this.getEnderecoPrincipal() == null){
            return "";
        }
        String cep = this.getEnderecoPrincipal().getCep();
        String cepformatado; 
        if (cep != null) {
            cepformatado = "";
            // Only an 8-character CEP is formatted, e.g. "12345678" becomes "12345-678"; any other
            // length, or a null CEP, yields an empty string.
            if (cep.length() == 8)
                cepformatado = cep.substring(0, 5) + "-" + cep.substring(5, 8);
            return cepformatado;
        }
        return "";
    }

    public Boolean getPublico() {
        return publico;
    }

    public void setPublico(Boolean publico) {
        this.publico = publico;
    }

    public Boolean isPublico(){
        return this.publico;
    }

    /**
     * The null check calls getEnderecos, which queries and always returns a list, so the loop
     * always runs. The loop reads the mapped enderecos field and stops at the first address whose
     * isValido is true, returning false when none is.
     */
    public Boolean getValido() {
        Boolean retorno=false;

        if(this.getEnderecos() != null){
            for (Endereco end : enderecos) {
                if(end.isValido()){
                    retorno=true;
                    break;
                }
            }
        }
        return retorno;
    }

    public Date getDataInclusao() {
        return dataInclusao;
    }

    public void setDataInclusao(Date dataInclusao) {
        this.dataInclusao = dataInclusao;
    }

    /**
     * A fresh SimpleDateFormat per call avoids sharing that non-thread-safe class; a null date
     * gives an empty string.
     */
    public String getDataInclusaoDDMMYYYY(){
        String retorno = "";
        if( this.dataInclusao != null){
            retorno = new SimpleDateFormat("dd/MM/yyyy").format(dataInclusao);
        } 
        return retorno;
    }

    public String getIdentHash() {
        return identHash;
    }
    
    /**
     * identHash is assigned only when cnpjCpf is exactly 11 characters long, untrimmed. Unless
     * those are all blanks, the value is the decimal String.hashCode of the trimmed cnpjCpf, so
     * the same document always yields the same value. With any other length identHash keeps its
     * previous value. When cnpjCpf is null or blank the name branch runs, so nome must then be
     * non-null.
     */
    public void setIdentHashAutomatico() {
        Random rand = new Random();
        int num = rand.nextInt(9999);
        String unico;
        if(cnpjCpf!=null && !this.cnpjCpf.trim().isEmpty()){
            unico = cnpjCpf.trim();
        } else {
            unico = this.nome.toUpperCase().trim() + num;
        }
        if(this.cnpjCpf != null && this.cnpjCpf.length() == 11){
            this.identHash = String.valueOf( unico.hashCode() );
        }
    }

    public ParametrosApi.TipoPessoa getTipoPessoa() {
        return tipoPessoa;
    }

    public void setTipoPessoa(ParametrosApi.TipoPessoa tipoPessoa) {
        this.tipoPessoa = tipoPessoa;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCnpjCpf() {
        return cnpjCpf;
    }

    public void setCnpjCpf(String cnpjCpf) {
        this.cnpjCpf = cnpjCpf;
    }

    public String getContato() {
        return contato;
    }

    public void setContato(String contato) {
        this.contato = contato;
    }

    public Set<Pessoa> getRemetentesRelacionados() {
        return remetentesRelacionados;
    }

    public void setRemetentesRelacionados(Set<Pessoa> remetentesRelacionados) {
        this.remetentesRelacionados = remetentesRelacionados;
    }

    public Set<Pessoa> getDestinatariosRelacionados() {
        return destinatariosRelacionados;
    }

    public void setDestinatariosRelacionados(Set<Pessoa> destinatariosRelacionados) {
        this.destinatariosRelacionados = destinatariosRelacionados;
    }

    public Set<Usuario> getUsuarios() {
        return usuarios;
    }

    public void setUsuarios(Set<Usuario> usuarios) {
        this.usuarios = usuarios;
    }

    /**
     * Returns the stored Boolean, which is null when neither constructor nor setAtivo gave it a
     * value, so unboxing it in a condition would throw.
     */
    public Boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }
    
    
    /**
     * Reads the same field as getSMS; both return null until setSMS is called.
     */
    public Boolean isSMS() {
        return sms;
    } 
    
    public void setSMS(Boolean sms) {
        this.sms = sms;
    }   
    
    public Boolean getSMS() {
        return sms;
    }  

    public Usuario getUsuarioCriador() {
        return usuarioCriador;
    }

    public void setUsuarioCriador(Usuario usuarioCriador) {
        this.usuarioCriador = usuarioCriador;
    }   

    public ParametrosApi.NaturezaPessoa getNaturezaPessoa() {
        return naturezaPessoa;
    }

    public void setNaturezaPessoa(ParametrosApi.NaturezaPessoa naturezaPessoa) {
        this.naturezaPessoa = naturezaPessoa;
    }

    public LogosPessoa getLogosPessoa() {
        return logosPessoa;
    }

    public void setLogosPessoa(LogosPessoa logosPessoa) {
        this.logosPessoa = logosPessoa;
    }

    public Collection<ObjetoPostalReverso> getObjetosPostaisReversos() {
        return objetosPostaisReversos;
    }

    public void setObjetosPostaisReversos(Collection<ObjetoPostalReverso> objetosPostaisReversos) {
        this.objetosPostaisReversos = objetosPostaisReversos;
    }

}
