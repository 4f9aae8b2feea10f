package br.com.cyralin.bsb.sigep.banco.modelo;

import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Objects;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entity for table NEP_PLP. It links to the address, service, posting unit and card. It also keeps
 * flat copies of their values, filled by the popula methods, so a saved row still shows them
 * later. Status and single-package type are stored by enum ordinal, so reordering or inserting
 * constants in those enums changes the meaning of rows already saved. The sender UF is stored by
 * constant name, so renaming a constant has the same effect.
 */
@Entity
@Table(name = "NEP_PLP", schema = "dbo")
public class Plp implements Serializable {

    // Identificador da PLP.
    @Id
    @Column(name = "plp_co_plp")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    // Variável do status da PLP.
    @Enumerated(EnumType.ORDINAL)
    @Column(name = "plp_in_status")
    private ParametrosApi.StatusPlp status;
    // Variável para a data de criação da Plp.
    @Column(name = "plp_dt_criacao")
    @Temporal(TemporalType.DATE)
    private Date dataCriacao;
    // Variável para a hora de criação da PLP.
    @Column(name = "plp_hr_criacao")
    @Temporal(TemporalType.TIME)
    private Date horaCriacao;
    // Data que a Plp foi atualizada.
    @Column(name = "plp_dt_atualizacao")
    @Temporal(TemporalType.DATE)
    private Date dataAtualizacao;
    // Data da Postagem da PLP.
    @Column(name = "plp_dt_postagem")
    @Temporal(TemporalType.DATE)
    private Date dataPostagem;
    // Id da Plp-Mestre, caso esteja.
    @Column(name = "plp_nu_plp_master")
    private Long idPlpMaster;
    // Verifica se usa Pre-cadastros de Embalagens.
    @Column(name = "plp_in_usaEmbPreCad")
    private Boolean usaEmbalagemPreCadastrada;
    // Verifica se usa uma embalagem unica.
    @Column(name = "plp_in_usaEmbUnica")
    private Boolean usaEmbalagemUnica;
    // Descricao da embalagem se usar.
    @Column(name = "plp_tx_desEmbUnica")
    private String descricaoEmbalagemUnica;
    // Peso da unica embalagem.
    @Column(name = "plp_nu_pesEmbUnico")
    private Integer pesoEmbalagemUnica;
    // Comprimento da unica embalagem.
    @Column(name = "plp_nu_compEmbUnica")
    private Double comprimentoEmbalagemUnica;
    // Largura da unica embalagem.
    @Column(name = "plp_nu_largEmbUnica")
    private Double larguraEmbalagemUnica;
    // Altura da unica embalagem.
    @Column(name = "plp_nu_altEmbUnica")
    private Double alturaEmbalagemUnica;
    // Diametro da unica embalagem.
    @Column(name = "plp_nu_diametroEmbUnica")
    private Double diametroEmbalagemUnica;
    // Tipo da embalagem unica.
    @Column(name = "plp_in_tipoEmbUnica")
    @Enumerated(EnumType.ORDINAL)
    private ParametrosApi.TipoEmbalagem tipoEmbalagemUnica;
    // Se usa um valor a cobrar unico.
    @Column(name = "plp_in_usaValCobrarUnico")
    private Boolean usaValorACobrarUnico;
    // Valor a cobrar unico.
    @Column(name = "plp_nu_valorACobrarUnico")
    private Double valorACobrarUnico;
    // Se usa volume unico.
    @Column(name = "plp_in_usaVolumeUnico")
    private Boolean usaVolumeUnico;
    // Volume unico.
    @Column(name = "plp_nu_volumeUnico")
    private Integer volumeUnico;
    // Se deve informar a nota fiscal.
    @Column(name = "plp_in_informaNF")
    private Boolean informaNF;
    // Logradouro do remetente
    @Column(name = "plp_tx_logradouro", length = 60)
    private String logradouroRem;
    // Numero do endereco do remetente
    @Column(name = "plp_tx_numero", nullable = true, length = 8)
    private String numeroRem;
    // Complemento de endereco do remetente
    @Column(name = "plp_tx_complemento", nullable = true, length = 30)
    private String complementoRem;
    // Bairro do remetente
    @Column(name = "plp_tx_bairro", length = 60)
    private String bairroRem;
    // Cidade do remetente
    @Column(name = "plp_tx_cidade", length = 30)
    private String cidadeRem;
    // uf do remetente
    @Enumerated(EnumType.STRING)
    @Basic
    @Column(name = "plp_tx_uf", length = 2)
    private ParametrosApi.UF ufRem;
    // Cep do remetente
    @Column(name = "plp_tx_cep", length = 15)
    private String cepRem;
    // nome do remetente
    @Column(name = "plp_no_pessoa", length = 60)
    private String nomeRem;
    // cnpj ou cpf do remetente
    @Column(name = "plp_tx_cnpj_cpf", length = 14)
    private String cnpjCpfRem;
    // celular do remetente
    @Column(name = "plp_tx_celular", length = 12)
    private String celularRem;
    // telefone do remetente
    @Column(name = "plp_tx_telefone", length = 12)
    private String telefoneRem;
    // fax do remetente
    @Column(name = "plp_tx_fax", length = 12)
    private String faxRem;
    // email do remetente
    @Column(name = "plp_tx_email", length = 60)
    private String emailRem;
    // contato do remetente
    @Column(name = "plp_tx_contato", length = 60)
    private String contatoRem;
    // Número do contrato utilizado para postagem desta PLP.
    @Column(name = "plp_nu_contrato")
    private String numeroContrato;
    // Codigo da diretoria referente ao cartao de postagem
    @Column(name = "plp_co_diretoria")
    private long codigoDiretoria;
    // Codigo administrativo do cartao de postagem
    @Column(name = "plp_co_administrativo")
    private String codigoAdministrativo;
    // Descricao da diretoria referente ao cartao de postagem
    @Column(name = "plp_tx_diretoria")
    private String diretoria;
    // Data da inicio do contrato de vigencia referente a Plp
    @Column(name = "plp_dh_vigenciaContratoInicio")
    @Temporal(TemporalType.DATE)
    private Date dataVigenciaContratoInicio;
    // Data fim do contrato de vigencia referente a Plp
    @Column(name = "plp_dh_vigenciaContratoFim")
    @Temporal(TemporalType.DATE)
    private Date dataVigenciaContratoFim;
    // Numero do cartao de postagem da Plp
    @Column(name = "plp_no_cartao_postagem")
    private String numeroCartaoPostagem;
    // Data da incio do cartao de postagem da Plp
    @Column(name = "plp_dh_vigenciaCartaoInicio")
    @Temporal(TemporalType.DATE)
    private Date dataVigenciaCartaoInicio;
    // Data fim do cartao de postagem da Plp
    @Column(name = "plp_dh_vigenciaCartaoFim")
    @Temporal(TemporalType.DATE)
    private Date dataVigenciaCartaoFim;
    // Cnpj do cliente em questao
    @Column(name = "plp_tx_cnpj_cliente")
    String cnpjCliente;
    // Nome do cliente em questao
    @Column(name = "plp_no_cliente")
    String nomeCliente;
    // Nome da unidade de posteagem
    @Column(name = "plp_no_unidade_postagem")
    private String nomeUnidadePostagem;
    // Codigo do servico
    @Column(name = "plp_nu_servico")
    private String codigoSrv;
    // Tipo 1 do servico
    @Column(name = "plp_tx_tipo1")
    private String tipo1Srv;
    // Tipo 2 do servico
    @Column(name = "plp_tx_tipo2")
    private String tipo2Srv;
    // Descricao do servico
    @Column(name = "plp_tx_descricao_servico")
    private String descricaoSrv;
    // Data de inicio do servico
    @Column(name = "plp_dh_vigenciaServiconicio")
    @Temporal(TemporalType.DATE)
    private Date dataVigenciaServicoInicio;
    // Data fim do servico
    @Column(name = "plp_dh_vigenciaServicoFim")
    @Temporal(TemporalType.DATE)
    private Date dataVigenciaServicoFim;
    // Arquivo XML Referente a esta PLP.
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "xml_co_xmlPlp")
    private XmlPlp arquivoXml;
    // Endereço do remetente.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "end_co_endereco")
    private Endereco enderecoRemetente;
    // Serviço dos correios utilizado.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ser_co_servico")
    private Servico servico;
    // Unidade de postagem desta Plp.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "unp_co_unidade_postagem", nullable = true)
    private UnidadePostagem unidadePostagem;
    // Cartão de postagem desta PLP.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cap_co_cartao_postagem")
    private CartaoPostagem cartaoPostagem;

    /**
     * Creation date and time come from two separate Date objects. The first column is mapped as
     * DATE and keeps only the day; the second is mapped as TIME and keeps only the time of day.
     * Both are needed to rebuild the moment of creation.
     */
    public Plp() {

        // Seta a data de criacao como hoje e a hora da criacao como agora.
        setDataCriacao(new Date());
        setHoraCriacao(new Date());

    }

    // Construtor com remetente, serviço, unidade e cartão de postagem.
    public Plp(Endereco enderecoRemetente, Servico servico, UnidadePostagem unidadePostagem, CartaoPostagem cartaoPostagem) {

        // Runs the no-argument constructor first so creation date and time are set before anything
        // else.
        this();

        // Seta o remetente, o serviço, a unidade e o cartão recebidos.
        setEnderecoRemetente(enderecoRemetente);
        setServico(servico);
        setUnidadePostagem(unidadePostagem);
        setCartaoPostagem(cartaoPostagem);

        // Lista de objetos do PLP.
        setObjetosPostais(new ArrayList<ObjetoPostal>());

        // Inicia aberto.
        setStatus(ParametrosApi.StatusPlp.ABERTA);
    }

    /*
     * Facilitação da coleta de dados da PLP pela interface.
     */
    public void populaPlp() {

        // Copies values from the four associations into this entity's own columns. The copy is a
        // snapshot: later changes to the address, card, unit or service are not reflected until
        // this runs again. The associations are lazy, so call it while they can still be loaded.
        populaEnderecoRemetentePlp();
        populaCartaoPlp();
        populaUnidadePostagemPlp();
        populaServicoPlp();

    }

    /*
     * Funcao utilizada para popular os campos referente a PLP em questao para serem visualizados posteriormente pela intterface.
     */
    public void populaEnderecoRemetentePlp() {

        // So inicia a coleta se o Endereco do Remetente estiver populada.
        if (enderecoRemetente != null && enderecoRemetente.getPessoa() != null) {

            // Runs only when both the address and its pessoa are present. Otherwise none of the
            // sender fields are touched and earlier values remain.
            setCelularRem(getEnderecoRemetente().getPessoa().getCelular());
            setCnpjCpfRem(getEnderecoRemetente().getPessoa().getCnpjCpf());
            setEmailRem(getEnderecoRemetente().getPessoa().getEmail());
            setFaxRem(getEnderecoRemetente().getPessoa().getFax());
            setNomeRem(getEnderecoRemetente().getPessoa().getNome());
            setTelefoneRem(getEnderecoRemetente().getPessoa().getTelefone());
            setContatoRem(getEnderecoRemetente().getPessoa().getContato());

            setBairroRem(getEnderecoRemetente().getBairro());
            setCepRem(getEnderecoRemetente().getCep());
            setCidadeRem(getEnderecoRemetente().getCidade());
            setComplementoRem(getEnderecoRemetente().getComplemento());
            setLogradouroRem(getEnderecoRemetente().getLogradouro());
            setNumeroRem(getEnderecoRemetente().getNumero());
            setUfRem(getEnderecoRemetente().getUf());
        }
    }

    /*
     * Funcao utilizada para popular os campos referente ao cartao de postagem em questao para serem visualizados posteriormente pela intterface.
     */
    public void populaCartaoPlp() {

        // Popula apenas se cartão, contrato e cliente estiverem preenchidos.
        if (cartaoPostagem != null && cartaoPostagem.getContrato() != null && cartaoPostagem.getContrato().getCliente() != null) {

            // Runs only when card, contract and client are all present. Otherwise every card and
            // contract field keeps its previous value.
            setNumeroCartaoPostagem(getCartaoPostagem().getId());
            setDataVigenciaCartaoInicio(getCartaoPostagem().getDataVigenciaInicio());
            setDataVigenciaCartaoFim(getCartaoPostagem().getDataVigenciaFim());
            setCnpjCliente(getCartaoPostagem().getContrato().getCliente().getCnpj());
            setCodigoAdministrativo(getCartaoPostagem().getCodigoAdministrativo());
            setDiretoria(getCartaoPostagem().getContrato().getDescDiretoria());
            // Contract number and diretoria code come from the contract's composite key.
            setNumeroContrato(getCartaoPostagem().getContrato().getContratoPK().getNumero());
            // codigoDiretoria is a primitive long, so it reads 0 until this line runs.
            setCodigoDiretoria(getCartaoPostagem().getContrato().getContratoPK().getDiretoria());
            setDataVigenciaContratoInicio(getCartaoPostagem().getContrato().getDataVigenciaInicio());
            setDataVigenciaContratoFim(getCartaoPostagem().getContrato().getDataVigenciaFim());
            setNomeCliente(getCartaoPostagem().getContrato().getCliente().getNome());

        }
    }

    /*
     * Funcao utilizada para popular os campos referente a unidadade de postagem em questao para serem visualizados posteriormente pela intterface.
     */
    public void populaUnidadePostagemPlp() {

        // Realiza a consulta para popular se estiver populado apenas.
        if (unidadePostagem != null) {
            // Both branches write the field, so a name copied earlier is cleared when the unit is
            // later removed. The other popula methods leave old values in place instead.
            setNomeUnidadePostagem(getUnidadePostagem().getNome());

            // Seta vazio para evitar possíveis nulls na visualizacao.
        } else {
            setNomeUnidadePostagem("");
        }


    }

    /*
     * Funcao utilizada para popular os campos referente ao serviço em questao para serem visualizados posteriormente pela intterface.
     */
    public void populaServicoPlp() {

// Só efetua se tiver vinculada a variavel.
        if (servico != null) {
            // Skipped when no service is linked, leaving the service fields as they were.
            setCodigoSrv(getServico().getCodigo());
            setDescricaoSrv(getServico().getDescricao());
            setDataVigenciaServicoInicio(getServico().getDataVigenciaInicio());
            setDataVigenciaServicoFim(getServico().getDataVigenciaFim());
            setTipo1Srv(getServico().getTipo1Desc());
            setTipo2Srv(getServico().getTipo2Desc());
        }


    }
    // Objetos postais desta Plp.
    @OneToMany(mappedBy = "plp")
    private Collection<ObjetoPostal> objetosPostais = new ArrayList<ObjetoPostal>();
    // Usuário que criou esta PLP.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "usu_co_usuario")
    private Usuario usuarioCriador;

    // Endereço do remetente separado por "/", omitindo as partes vazias.
    public String getEnderecoPessoaRemetente() {
        // Joins the sender fields in this order: logradouro, complemento, numero, cidade, UF,
        // bairro, CEP. Every part but the first gets a "/" before it, and a part that is blank
        // after trimming is left out together with its separator. For example, logradouro "Rua A",
        // complemento "  ", numero "10", cidade "Recife", bairro "Centro" and CEP "50000000" give
        // "Rua A/10/Recife/" followed by the UF constant name, then "/Centro/50000000". When
        // logradouro is blank, the result starts with "/". The fields are expected to be filled
        // first, as populaEnderecoRemetentePlp does.
        return (getLogradouroRem().trim().isEmpty() ? "" : getLogradouroRem())
                + (getComplementoRem().trim().isEmpty() ? "" : "/" + getComplementoRem())
                + (getNumeroRem().trim().isEmpty() ? "" : "/" + getNumeroRem())
                + (getCidadeRem().trim().isEmpty() ? "" : "/" + getCidadeRem())
                + (getUfRem().name().trim().isEmpty() ? "" : "/" + getUfRem().name())
                + (getBairroRem().trim().isEmpty() ? "" : "/" + getBairroRem())
                + (getCepRem().trim().isEmpty() ? "" : "/" + getCepRem());
    }

    // Data de Criação formatada para ser exibidade em forma DD/MM/YYYY
    public String getDataCriacaoDDMMYYYY() {

        String retorno = "";

        if (dataCriacao != null) {
            // Makes a new formatter on each call, because SimpleDateFormat keeps state while
            // formatting and cannot be shared between threads. Returns "" rather than null when no
            // date is set, so the view prints nothing. Formatting uses the JVM default time zone.
            retorno = (new SimpleDateFormat("dd/MM/yyyy").format(dataCriacao));
        }

        return retorno;
    }

    // Hora de criação formatada para ser exibida em form HH:MM:SS 24 horas.
    public String getHoraCriacaoHHMMSS() {

        String retorno = "";

        if (horaCriacao != null) {
            // HH gives the hour from 0 to 23, so 2 p.m. prints as "14"; lowercase mm is minutes,
            // while MM would be the month.
            retorno = (new SimpleDateFormat("HH:mm:ss").format(horaCriacao));
        }

        return retorno;
    }

    public String getDataPostagemDDMMYYYY() {

        String retorno = "";

        if (dataPostagem != null) {
            // Same pattern as the creation date; gives "" while the PLP has no posting date.
            retorno = (new SimpleDateFormat("dd/MM/yyyy").format(dataPostagem));
        }

        return retorno;
    }
    
    // Hora e data de criação, exibidas apenas se houver data de postagem.
    public String getHoraDataPostagem() {

        String retorno = "";

        if (dataPostagem != null) {
            // Prints the creation values as "HH:mm:ss - dd/MM/yyyy", time first. The posting date
            // is only the condition and is not printed. Without a posting date the result is "",
            // even when creation values exist.
            retorno = (getHoraCriacaoHHMMSS() + " - " + getDataCriacaoDDMMYYYY());
        }

        return retorno;
    }
    

    // Data de Atualização formatada para ser exibidade em forma DD/MM/YYYY
    public String getDataAtualizacaoDDMMYYYY() {

        String retorno = "";

        if (dataAtualizacao != null) {
            retorno = (new SimpleDateFormat("dd/MM/yyyy").format(dataAtualizacao));
        }

        return retorno;
    }

    // Data de inicio de vigencia contrato que será exibida
    // formatada para ser exibidade em forma DD/MM/YYYY
    public String getDataVigenciaContratoInicioDDMMYYYY() {

        String retorno = "";

        if (dataVigenciaContratoInicio != null) {
            retorno = (new SimpleDateFormat("dd/MM/yyyy").format(dataVigenciaContratoInicio));
        }

        return retorno;
    }

    // Data de fim de vigencia contrato que será exibida
    // formatada para ser exibidade em forma DD/MM/YYYY
    public String getDataVigenciaContratoFimDDMMYYYY() {

        String retorno = "";

        if (dataVigenciaContratoFim != null) {
            retorno = (new SimpleDateFormat("dd/MM/yyyy").format(dataVigenciaContratoFim));
        }

        return retorno;
    }

    // Data de inicio de vigencia cartão-postagem que será exibida
    // formatada para ser exibidade em forma DD/MM/YYYY
    public String getDataVigenciaCartaoInicioDDMMYYYY() {

        String retorno = "";

        if (dataVigenciaCartaoInicio != null) {
            retorno = (new SimpleDateFormat("dd/MM/yyyy").format(dataVigenciaCartaoInicio));
        }

        return retorno;
    }

    // Data de fim de vigencia cartão-postagem que será exibida
    // formatada para ser exibidade em forma DD/MM/YYYY
    public String getDataVigenciaCartaoFimDDMMYYYY() {

        String retorno = "";

        if (dataVigenciaCartaoFim != null) {
            retorno = (new SimpleDateFormat("dd/MM/yyyy").format(dataVigenciaCartaoFim));
        }

        return retorno;
    }

    // Data de inicio de vigencia serviço que será exibida
    // formatada para ser exibidade em forma DD/MM/YYYY
    public String getDataVigenciaServicoInicioDDMMYYYY() {

        String retorno = "";

        if (dataVigenciaServicoInicio != null) {
            retorno = (new SimpleDateFormat("dd/MM/yyyy").format(dataVigenciaServicoInicio));
        }

        return retorno;
    }

    // Data de fim de vigencia serviço que será exibida
    // formatada para ser exibidade em forma DD/MM/YYYY
    public String getDataVigenciaServicoFimDDMMYYYY() {

        String retorno = "";

        if (dataVigenciaServicoFim != null) {
            retorno = (new SimpleDateFormat("dd/MM/yyyy").format(dataVigenciaServicoFim));
        }

        return retorno;
    }

    // Nome (descrição) do status.
    public String getStatusNome() {
        // Returns the enum constant name as declared, not a display label.
        return status.name();
    }

    // Descrição do endereço do remetente.
    public String getRemetente() {

        // Retorna nada e não mostra a palavra " null ".
        if (enderecoRemetente == null) {
            return "";
        }

        return enderecoRemetente.toString();
    }

    /*
     * Quantidade de objetos postais da PLP.
     */
    public Integer getQtdObjetos() {
        // Gives 0 both when the collection is null and when it is empty.
        Integer retorno = 0;

        // Se existir a lista.
        if (getObjetosPostais() != null) {
            retorno = this.getObjetosPostais().size();

        }

        return retorno;
    }

    /*
     * Soma dos volumes dos objetos postais da PLP.
     */
    public Integer getQtdVolumesObjetos() {
        Integer retorno = 0;

        // Se existir a lista.
        if (getObjetosPostais() != null) {

            // Soma o volume de cada objeto.
            for (ObjetoPostal ip : this.getObjetosPostais()) {
                // Each object's volume is added to the running total; a null or empty collection
                // leaves the sum at 0.
                retorno += ip.getVolume();

            }
        }
        return retorno;
    }

    /*
     * Igualdade pelo identificador da PLP.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Exact class comparison, so an instance of a subclass is never equal to a Plp, even with
        // the same id.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Plp other = (Plp) obj;
        // Two instances whose id is null count as equal, because both ids being null does not fail
        // this test. A PLP only becomes distinct from other unsaved ones once the database assigns
        // its identity id.
        if (this.id == null ? other.id != null : !this.id.equals(other.id)) {
            return false;
        }
        return true;
    }

    /*
     * hashCode() pelo identificador da PLP.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        // Folds the 64-bit id into an int by xoring its high and low halves. It uses only id,
        // matching equals. For id 5, 5 ^ (5 >>> 32) is 5, so the hash is 59 * 7 + 5 = 418.
        hash = 59 * hash + Objects.hashCode(this.id);
        return hash;
    }

    /*
     * Retorna o número da PLP.
     */
    @Override
    public String toString() {
        // "" + id turns a null id into the text "null"; a saved PLP shows its number.
        return "" + getId();
    }

    /**
     * @return the alturaEmbalagemUnica
     */
    public double getAlturaEmbalagemUnica() {
        return alturaEmbalagemUnica;
    }

    /**
     * @param alturaEmbalagemUnica the alturaEmbalagemUnica to set
     */
    public void setAlturaEmbalagemUnica(double alturaEmbalagemUnica) {
        this.alturaEmbalagemUnica = alturaEmbalagemUnica;
    }

    /**
     * @return the arquivoXml
     */
    public XmlPlp getArquivoXml() {
        return arquivoXml;
    }

    /**
     * @param arquivoXml the arquivoXml to set
     */
    public void setArquivoXml(XmlPlp arquivoXml) {
        this.arquivoXml = arquivoXml;
    }

    /**
     * @return the bairroRem
     */
    public String getBairroRem() {
        return bairroRem;
    }

    /**
     * @param bairroRem the bairroRem to set
     */
    public void setBairroRem(String bairroRem) {
        this.bairroRem = bairroRem;
    }

    /**
     * @return the cartaoPostagem
     */
    public CartaoPostagem getCartaoPostagem() {
        return cartaoPostagem;
    }

    /**
     * @param cartaoPostagem the cartaoPostagem to set
     */
    public void setCartaoPostagem(CartaoPostagem cartaoPostagem) {
        this.cartaoPostagem = cartaoPostagem;
    }

    /**
     * @return the celularRem
     */
    public String getCelularRem() {
        return celularRem;
    }

    /**
     * @param celularRem the celularRem to set
     */
    public void setCelularRem(String celularRem) {
        this.celularRem = celularRem;
    }

    /**
     * @return the cepRem
     */
    public String getCepRem() {
        return cepRem;
    }

    /**
     * @param cepRem the cepRem to set
     */
    public void setCepRem(String cepRem) {
        this.cepRem = cepRem;
    }

    /**
     * @return the cidadeRem
     */
    public String getCidadeRem() {
        return cidadeRem;
    }

    /**
     * @param cidadeRem the cidadeRem to set
     */
    public void setCidadeRem(String cidadeRem) {
        this.cidadeRem = cidadeRem;
    }

    /**
     * @return the cnpjCliente
     */
    public String getCnpjCliente() {
        return cnpjCliente;
    }

    /**
     * @param cnpjCliente the cnpjCliente to set
     */
    public void setCnpjCliente(String cnpjCliente) {
        this.cnpjCliente = cnpjCliente;
    }

    /**
     * @return the cnpjCpfRem
     */
    public String getCnpjCpfRem() {
        return cnpjCpfRem;
    }

    /**
     * @param cnpjCpfRem the cnpjCpfRem to set
     */
    public void setCnpjCpfRem(String cnpjCpfRem) {
        this.cnpjCpfRem = cnpjCpfRem;
    }

    /**
     * @return the codigoAdministrativo
     */
    public String getCodigoAdministrativo() {
        return codigoAdministrativo;
    }

    /**
     * @param codigoAdministrativo the codigoAdministrativo to set
     */
    public void setCodigoAdministrativo(String codigoAdministrativo) {
        this.codigoAdministrativo = codigoAdministrativo;
    }

    /**
     * @return the codigoDiretoria
     */
    public long getCodigoDiretoria() {
        return codigoDiretoria;
    }

    /**
     * @param codigoDiretoria the codigoDiretoria to set
     */
    public void setCodigoDiretoria(long codigoDiretoria) {
        this.codigoDiretoria = codigoDiretoria;
    }

    /**
     * @return the codigoSrv
     */
    public String getCodigoSrv() {
        return codigoSrv;
    }

    /**
     * @param codigoSrv the codigoSrv to set
     */
    public void setCodigoSrv(String codigoSrv) {
        this.codigoSrv = codigoSrv;
    }

    /**
     * @return the complementoRem
     */
    public String getComplementoRem() {
        return complementoRem;
    }

    /**
     * @param complementoRem the complementoRem to set
     */
    public void setComplementoRem(String complementoRem) {
        this.complementoRem = complementoRem;
    }

    /**
     * @return the comprimentoEmbalagemUnica
     */
    public double getComprimentoEmbalagemUnica() {
        return comprimentoEmbalagemUnica;
    }

    /**
     * @param comprimentoEmbalagemUnica the comprimentoEmbalagemUnica to set
     */
    public void setComprimentoEmbalagemUnica(double comprimentoEmbalagemUnica) {
        this.comprimentoEmbalagemUnica = comprimentoEmbalagemUnica;
    }

    /**
     * @return the contatoRem
     */
    public String getContatoRem() {
        return contatoRem;
    }

    /**
     * @param contatoRem the contatoRem to set
     */
    public void setContatoRem(String contatoRem) {
        this.contatoRem = contatoRem;
    }

    /**
     * @return the dataAtualizacao
     */
    public Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    /**
     * @param dataAtualizacao the dataAtualizacao to set
     */
    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * @return the dataCriacao
     */
    public Date getDataCriacao() {
        return dataCriacao;
    }

    /**
     * @param dataCriacao the dataCriacao to set
     */
    public void setDataCriacao(Date dataCriacao) {
        this.dataCriacao = dataCriacao;
    }

    /**
     * @return the dataPostagem
     */
    public Date getDataPostagem() {
        return dataPostagem;
    }

    /**
     * @param dataPostagem the dataPostagem to set
     */
    public void setDataPostagem(Date dataPostagem) {
        this.dataPostagem = dataPostagem;
    }

    /**
     * @return the dataVigenciaCartaoFim
     */
    public Date getDataVigenciaCartaoFim() {
        return dataVigenciaCartaoFim;
    }

    /**
     * @param dataVigenciaCartaoFim the dataVigenciaCartaoFim to set
     */
    public void setDataVigenciaCartaoFim(Date dataVigenciaCartaoFim) {
        this.dataVigenciaCartaoFim = dataVigenciaCartaoFim;
    }

    /**
     * @return the dataVigenciaCartaoInicio
     */
    public Date getDataVigenciaCartaoInicio() {
        return dataVigenciaCartaoInicio;
    }

    /**
     * @param dataVigenciaCartaoInicio the dataVigenciaCartaoInicio to set
     */
    public void setDataVigenciaCartaoInicio(Date dataVigenciaCartaoInicio) {
        this.dataVigenciaCartaoInicio = dataVigenciaCartaoInicio;
    }

    /**
     * @return the dataVigenciaContratoFim
     */
    public Date getDataVigenciaContratoFim() {
        return dataVigenciaContratoFim;
    }

    /**
     * @param dataVigenciaContratoFim the dataVigenciaContratoFim to set
     */
    public void setDataVigenciaContratoFim(Date dataVigenciaContratoFim) {
        this.dataVigenciaContratoFim = dataVigenciaContratoFim;
    }

    /**
     * @return the dataVigenciaContratoInicio
     */
    public Date getDataVigenciaContratoInicio() {
        return dataVigenciaContratoInicio;
    }

    /**
     * @param dataVigenciaContratoInicio the dataVigenciaContratoInicio to set
     */
    public void setDataVigenciaContratoInicio(Date dataVigenciaContratoInicio) {
        this.dataVigenciaContratoInicio = dataVigenciaContratoInicio;
    }

    /**
     * @return the dataVigenciaServicoFim
     */
    public Date getDataVigenciaServicoFim() {
        return dataVigenciaServicoFim;
    }

    /**
     * @param dataVigenciaServicoFim the dataVigenciaServicoFim to set
     */
    public void setDataVigenciaServicoFim(Date dataVigenciaServicoFim) {
        this.dataVigenciaServicoFim = dataVigenciaServicoFim;
    }

    /**
     * @return the dataVigenciaServicoInicio
     */
    public Date getDataVigenciaServicoInicio() {
        return dataVigenciaServicoInicio;
    }

    /**
     * @param dataVigenciaServicoInicio the dataVigenciaServicoInicio to set
     */
    public void setDataVigenciaServicoInicio(Date dataVigenciaServicoInicio) {
        this.dataVigenciaServicoInicio = dataVigenciaServicoInicio;
    }

    /**
     * @return the descricaoEmbalagemUnica
     */
    public String getDescricaoEmbalagemUnica() {
        return descricaoEmbalagemUnica;
    }

    /**
     * @param descricaoEmbalagemUnica the descricaoEmbalagemUnica to set
     */
    public void setDescricaoEmbalagemUnica(String descricaoEmbalagemUnica) {
        this.descricaoEmbalagemUnica = descricaoEmbalagemUnica;
    }

    /**
     * @return the descricaoSrv
     */
    public String getDescricaoSrv() {
        return descricaoSrv;
    }

    /**
     * @param descricaoSrv the descricaoSrv to set
     */
    public void setDescricaoSrv(String descricaoSrv) {
        this.descricaoSrv = descricaoSrv;
    }

    /**
     * @return the diretoria
     */
    public String getDiretoria() {
        return diretoria;
    }

    /**
     * @param diretoria the diretoria to set
     */
    public void setDiretoria(String diretoria) {
        this.diretoria = diretoria;
    }

    /**
     * @return the emailRem
     */
    public String getEmailRem() {
        return emailRem;
    }

    /**
     * @param emailRem the emailRem to set
     */
    public void setEmailRem(String emailRem) {
        this.emailRem = emailRem;
    }

    /**
     * @return the enderecoRemetente
     */
    public Endereco getEnderecoRemetente() {
        return enderecoRemetente;
    }

    /**
     * @param enderecoRemetente the enderecoRemetente to set
     */
    public void setEnderecoRemetente(Endereco enderecoRemetente) {
        this.enderecoRemetente = enderecoRemetente;
    }

    /**
     * @return the faxRem
     */
    public String getFaxRem() {
        return faxRem;
    }

    /**
     * @param faxRem the faxRem to set
     */
    public void setFaxRem(String faxRem) {
        this.faxRem = faxRem;
    }

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the informaNF
     */
    public Boolean getInformaNF() {
        return informaNF;
    }

    /**
     * @param informaNF the informaNF to set
     */
    public void setInformaNF(Boolean informaNF) {
        this.informaNF = informaNF;
    }

    /**
     * @return the larguraEmbalagemUnica
     */
    public double getLarguraEmbalagemUnica() {
        return larguraEmbalagemUnica;
    }

    /**
     * @param larguraEmbalagemUnica the larguraEmbalagemUnica to set
     */
    public void setLarguraEmbalagemUnica(double larguraEmbalagemUnica) {
        this.larguraEmbalagemUnica = larguraEmbalagemUnica;
    }

    /**
     * @return the logradouroRem
     */
    public String getLogradouroRem() {
        return logradouroRem;
    }

    /**
     * @param logradouroRem the logradouroRem to set
     */
    public void setLogradouroRem(String logradouroRem) {
        this.logradouroRem = logradouroRem;
    }

    /**
     * @return the nomeCliente
     */
    public String getNomeCliente() {
        return nomeCliente;
    }

    /**
     * @param nomeCliente the nomeCliente to set
     */
    public void setNomeCliente(String nomeCliente) {
        this.nomeCliente = nomeCliente;
    }

    /**
     * @return the nomeRem
     */
    public String getNomeRem() {
        return nomeRem;
    }

    /**
     * @param nomeRem the nomeRem to set
     */
    public void setNomeRem(String nomeRem) {
        this.nomeRem = nomeRem;
    }

    /**
     * @return the nomeUnidadePostagem
     */
    public String getNomeUnidadePostagem() {
        return nomeUnidadePostagem;
    }

    /**
     * @param nomeUnidadePostagem the nomeUnidadePostagem to set
     */
    public void setNomeUnidadePostagem(String nomeUnidadePostagem) {
        this.nomeUnidadePostagem = nomeUnidadePostagem;
    }

    /**
     * @return the numeroCartaoPostagem
     */
    public String getNumeroCartaoPostagem() {
        return numeroCartaoPostagem;
    }

    /**
     * @param numeroCartaoPostagem the numeroCartaoPostagem to set
     */
    public void setNumeroCartaoPostagem(String numeroCartaoPostagem) {
        this.numeroCartaoPostagem = numeroCartaoPostagem;
    }

    /**
     * @return the numeroContrato
     */
    public String getNumeroContrato() {
        return numeroContrato;
    }

    /**
     * @param numeroContrato the numeroContrato to set
     */
    public void setNumeroContrato(String numeroContrato) {
        this.numeroContrato = numeroContrato;
    }

    /**
     * @return the numeroRem
     */
    public String getNumeroRem() {
        return numeroRem;
    }

    /**
     * @param numeroRem the numeroRem to set
     */
    public void setNumeroRem(String numeroRem) {
        this.numeroRem = numeroRem;
    }

    /**
     * @return the objetosPostais
     */
    public Collection<ObjetoPostal> getObjetosPostais() {
        return objetosPostais;
    }

    /**
     * @return os objetos postais com logística reversa
     */
    public Collection<ObjetoPostal> getObjetosPostaisComLR() {


        // Builds a new list on each call, so adding to it or removing from it does not change the
        // PLP's own collection. This filter and the one in getObjetosPostaisSemLR are exact
        // complements, so each object lands in exactly one of the two lists.
        List<ObjetoPostal> objetosComLR = new ArrayList();

        for (ObjetoPostal objeto : objetosPostais) {

            // Apenas objetos com tipo de logística reversa.
            if (!objeto.getTipoLogisticaReversa().equals(ParametrosApi.TipoLogisticaReversa.SEM_TIPO)) {

                objetosComLR.add(objeto);

            }

        }

        return objetosComLR;
    }

    /**
     * @return os objetos postais sem logística reversa
     */
    public Collection<ObjetoPostal> getObjetosPostaisSemLR() {

        List<ObjetoPostal> objetosSemLR = new ArrayList();

        for (ObjetoPostal objeto : objetosPostais) {

            // Apenas objetos sem tipo de logística reversa.
            if (objeto.getTipoLogisticaReversa().equals(ParametrosApi.TipoLogisticaReversa.SEM_TIPO)) {

                objetosSemLR.add(objeto);

            }

        }

        return objetosSemLR;
    }

    /**
     * @return se há objetos postais com logística reversa
     */
    public Boolean containsObjetosPostaisLR() {

        Boolean retorno = false;

        // Stops at the first object whose type is not SEM_TIPO; an empty collection gives false.
        // The result matches whether getObjetosPostaisComLR would be non-empty.
        for (ObjetoPostal objeto : objetosPostais) {

            // Encontrou um objeto com logística reversa.
            if (!objeto.getTipoLogisticaReversa().equals(ParametrosApi.TipoLogisticaReversa.SEM_TIPO)) {

                retorno = true;
                break;

            }

        }

        return retorno;
    }

    /**
     * @param objetosPostais the objetosPostais to set
     */
    public void setObjetosPostais(Collection<ObjetoPostal> objetosPostais) {
        // Keeps the given collection itself, not a copy, so later changes by the caller show up
        // here.
        this.objetosPostais = objetosPostais;
    }

    /**
     * @return the pesoEmbalagemUnica
     */
    public int getPesoEmbalagemUnica() {
        return pesoEmbalagemUnica;
    }

    /**
     * @param pesoEmbalagemUnica the pesoEmbalagemUnica to set
     */
    public void setPesoEmbalagemUnica(int pesoEmbalagemUnica) {
        this.pesoEmbalagemUnica = pesoEmbalagemUnica;
    }

    /**
     * @return the servico
     */
    public Servico getServico() {
        return servico;
    }

    /**
     * @param servico the servico to set
     */
    public void setServico(Servico servico) {
        this.servico = servico;
    }

    /**
     * @return the status
     */
    public ParametrosApi.StatusPlp getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(ParametrosApi.StatusPlp status) {
        this.status = status;
    }

    /**
     * @return the telefoneRem
     */
    public String getTelefoneRem() {
        return telefoneRem;
    }

    /**
     * @param telefoneRem the telefoneRem to set
     */
    public void setTelefoneRem(String telefoneRem) {
        this.telefoneRem = telefoneRem;
    }

    /**
     * @return the tipo1Srv
     */
    public String getTipo1Srv() {
        return tipo1Srv;
    }

    /**
     * @param tipo1Srv the tipo1Srv to set
     */
    public void setTipo1Srv(String tipo1Srv) {
        this.tipo1Srv = tipo1Srv;
    }

    /**
     * @return the tipo2Srv
     */
    public String getTipo2Srv() {
        return tipo2Srv;
    }

    /**
     * @param tipo2Srv the tipo2Srv to set
     */
    public void setTipo2Srv(String tipo2Srv) {
        this.tipo2Srv = tipo2Srv;
    }

    /**
     * @return the ufRem
     */
    public ParametrosApi.UF getUfRem() {
        return ufRem;
    }

    /**
     * @param ufRem the ufRem to set
     */
    public void setUfRem(ParametrosApi.UF ufRem) {
        this.ufRem = ufRem;
    }

    /**
     * @return the unidadePostagem
     */
    public UnidadePostagem getUnidadePostagem() {
        return unidadePostagem;
    }

    /**
     * @param unidadePostagem the unidadePostagem to set
     */
    public void setUnidadePostagem(UnidadePostagem unidadePostagem) {
        this.unidadePostagem = unidadePostagem;
    }

    /**
     * @return the usaEmbalagemPreCadastrada
     */
    public Boolean getUsaEmbalagemPreCadastrada() {
        return usaEmbalagemPreCadastrada;
    }

    /**
     * @param usaEmbalagemPreCadastrada the usaEmbalagemPreCadastrada to set
     */
    public void setUsaEmbalagemPreCadastrada(Boolean usaEmbalagemPreCadastrada) {
        this.usaEmbalagemPreCadastrada = usaEmbalagemPreCadastrada;
    }

    /**
     * @return the usaEmbalagemUnica
     */
    public Boolean getUsaEmbalagemUnica() {
        return usaEmbalagemUnica;
    }

    /**
     * @param usaEmbalagemUnica the usaEmbalagemUnica to set
     */
    public void setUsaEmbalagemUnica(Boolean usaEmbalagemUnica) {
        this.usaEmbalagemUnica = usaEmbalagemUnica;
    }

    /**
     * @return the usaValorACobrarUnico
     */
    public Boolean getUsaValorACobrarUnico() {
        return usaValorACobrarUnico;
    }

    /**
     * @param usaValorACobrarUnico the usaValorACobrarUnico to set
     */
    public void setUsaValorACobrarUnico(Boolean usaValorACobrarUnico) {
        this.usaValorACobrarUnico = usaValorACobrarUnico;
    }

    /**
     * @return the usaVolumeUnico
     */
    public Boolean getUsaVolumeUnico() {
        return usaVolumeUnico;
    }

    /**
     * @param usaVolumeUnico the usaVolumeUnico to set
     */
    public void setUsaVolumeUnico(Boolean usaVolumeUnico) {
        this.usaVolumeUnico = usaVolumeUnico;
    }

    /**
     * @return the usuarioCriador
     */
    public Usuario getUsuarioCriador() {
        return usuarioCriador;
    }

    /**
     * @param usuarioCriador the usuarioCriador to set
     */
    public void setUsuarioCriador(Usuario usuarioCriador) {
        this.usuarioCriador = usuarioCriador;
    }

    /**
     * @return the valorACobrarUnico
     */
    public double getValorACobrarUnico() {
        return valorACobrarUnico;
    }

    /**
     * @param valorACobrarUnico the valorACobrarUnico to set
     */
    public void setValorACobrarUnico(double valorACobrarUnico) {
        this.valorACobrarUnico = valorACobrarUnico;
    }

    /**
     * @return the volumeUnico
     */
    public int getVolumeUnico() {
        return volumeUnico;
    }

    /**
     * @param volumeUnico the volumeUnico to set
     */
    public void setVolumeUnico(int volumeUnico) {
        this.volumeUnico = volumeUnico;
    }

    /**
     * @return the idPlpMaster
     */
    public Long getIdPlpMaster() {
        return idPlpMaster;
    }

    /**
     * @param idPlpMaster the idPlpMaster to set
     */
    public void setIdPlpMaster(Long idPlpMaster) {
        this.idPlpMaster = idPlpMaster;
    }

    /**
     * @return the horaCriacao
     */
    public Date getHoraCriacao() {
        return horaCriacao;
    }

    /**
     * @param horaCriacao the horaCriacao to set
     */
    public void setHoraCriacao(Date horaCriacao) {
        this.horaCriacao = horaCriacao;
    }

    /**
     * @return the diametroEmbalagemUnica
     */
    public double getDiametroEmbalagemUnica() {
        return diametroEmbalagemUnica;
    }

    /**
     * @param diametroEmbalagemUnica the diametroEmbalagemUnica to set
     */
    public void setDiametroEmbalagemUnica(double diametroEmbalagemUnica) {
        this.diametroEmbalagemUnica = diametroEmbalagemUnica;
    }

    /**
     * @return the tipoEmbalagemUnica
     */
    public ParametrosApi.TipoEmbalagem getTipoEmbalagemUnica() {
        return tipoEmbalagemUnica;
    }

    /**
     * @param tipoEmbalagemUnica the tipoEmbalagemUnica to set
     */
    public void setTipoEmbalagemUnica(ParametrosApi.TipoEmbalagem tipoEmbalagemUnica) {
        this.tipoEmbalagemUnica = tipoEmbalagemUnica;
    }
}
