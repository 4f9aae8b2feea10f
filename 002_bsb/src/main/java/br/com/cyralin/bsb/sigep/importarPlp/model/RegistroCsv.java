/*
 * Mutable holder for one CSV row, with every column kept as a String and exposed through a plain
 * getter and setter pair. No conversion, trimming or validation happens here. Setters store
 * whatever they are passed, including null or empty text, and numeric-looking columns stay text
 * until other code parses them. Accessor names are built from the field names with the first
 * letter capitalised: nome_destinatario, for example, is read through getNome_destinatario.
 */
package br.com.cyralin.bsb.sigep.importarPlp.model;

public class RegistroCsv {
    /**
     * Every field starts as null. A getter returns null for any column that was never set, so
     * callers must handle null as well as empty strings.
     */
    private String nome_destinatario;
    private String aos_cuidados;
    private String contato;
    private String cnpj_cpf;
    private String telefone_destinatario;
    private String celular_destinatario;
    private String sms;
    private String email_destinatario;
    private String cep_destinatario;
    private String logradouro_destinatario;
    private String numero_end_destinatario;
    private String complemento_destinatario;
    private String bairro_destinatario;
    private String cidade_destinatario;
    private String uf_destinatario;
    private String numero_nota_fiscal;
    private String numero_pedido;
    /**
     * Monetary columns are kept as raw text. Neither their decimal format nor their sign is
     * enforced here.
     */
    private String valor_a_cobrar;
    private String valor_declarado;
    /**
     * The weight is stored as text, so a value such as "1.5" or "abc" is accepted unchanged.
     */
    private String peso_gr;
    private String tipo_objeto;
    /**
     * The four dimension columns are independent strings. No check ties them to each other or to
     * tipo_objeto.
     */
    private String dimensao_altura;
    private String dimensao_largura;
    private String dimensao_comprimento;
    private String dimensao_diametro;
    private String AR;
    private String MP;
    private String observacao;
    
    /**
     * Under JavaBeans naming rules, an accessor whose name after get starts with two capital
     * letters keeps its capitalisation. getAR therefore maps to property AR, which matches the
     * field name.
     */
    public String getAR() {
        return AR;
    }

    public void setAR(String AR) {
        this.AR = AR;
    }

    /**
     * Like getAR, this accessor maps to a property whose name stays fully upper case.
     */
    public String getMP() {
        return MP;
    }

    public void setMP(String MP) {
        this.MP = MP;
    }

    public String getAos_cuidados() {
        return aos_cuidados;
    }

    public void setAos_cuidados(String aos_cuidados) {
        this.aos_cuidados = aos_cuidados;
    }

    public String getBairro_destinatario() {
        return bairro_destinatario;
    }

    public void setBairro_destinatario(String bairro_destinatario) {
        this.bairro_destinatario = bairro_destinatario;
    }

    public String getCelular_destinatario() {
        return celular_destinatario;
    }

    public void setCelular_destinatario(String celular_destinatario) {
        this.celular_destinatario = celular_destinatario;
    }

    public String getCep_destinatario() {
        return cep_destinatario;
    }

    public void setCep_destinatario(String cep_destinatario) {
        this.cep_destinatario = cep_destinatario;
    }

    public String getCidade_destinatario() {
        return cidade_destinatario;
    }

    public void setCidade_destinatario(String cidade_destinatario) {
        this.cidade_destinatario = cidade_destinatario;
    }

    public String getCnpj_cpf() {
        return cnpj_cpf;
    }

    public void setCnpj_cpf(String cnpj_cpf) {
        this.cnpj_cpf = cnpj_cpf;
    }

    public String getComplemento_destinatario() {
        return complemento_destinatario;
    }

    public void setComplemento_destinatario(String complemento_destinatario) {
        this.complemento_destinatario = complemento_destinatario;
    }

    public String getContato() {
        return contato;
    }

    public void setContato(String contato) {
        this.contato = contato;
    }

    public String getDimensao_altura() {
        return dimensao_altura;
    }

    public void setDimensao_altura(String dimensao_altura) {
        this.dimensao_altura = dimensao_altura;
    }

    public String getDimensao_comprimento() {
        return dimensao_comprimento;
    }

    public void setDimensao_comprimento(String dimensao_comprimento) {
        this.dimensao_comprimento = dimensao_comprimento;
    }

    public String getDimensao_diametro() {
        return dimensao_diametro;
    }

    public void setDimensao_diametro(String dimensao_diametro) {
        this.dimensao_diametro = dimensao_diametro;
    }

    public String getDimensao_largura() {
        return dimensao_largura;
    }

    public void setDimensao_largura(String dimensao_largura) {
        this.dimensao_largura = dimensao_largura;
    }

    public String getEmail_destinatario() {
        return email_destinatario;
    }

    public void setEmail_destinatario(String email_destinatario) {
        this.email_destinatario = email_destinatario;
    }

    public String getLogradouro_destinatario() {
        return logradouro_destinatario;
    }

    public void setLogradouro_destinatario(String logradouro_destinatario) {
        this.logradouro_destinatario = logradouro_destinatario;
    }

    public String getNome_destinatario() {
        return nome_destinatario;
    }

    public void setNome_destinatario(String nome_destinatario) {
        this.nome_destinatario = nome_destinatario;
    }

    public String getNumero_end_destinatario() {
        return numero_end_destinatario;
    }

    public void setNumero_end_destinatario(String numero_end_destinatario) {
        this.numero_end_destinatario = numero_end_destinatario;
    }

    public String getNumero_nota_fiscal() {
        return numero_nota_fiscal;
    }

    public void setNumero_nota_fiscal(String numero_nota_fiscal) {
        this.numero_nota_fiscal = numero_nota_fiscal;
    }

    public String getNumero_pedido() {
        return numero_pedido;
    }

    public void setNumero_pedido(String numero_pedido) {
        this.numero_pedido = numero_pedido;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public String getPeso_gr() {
        return peso_gr;
    }

    public void setPeso_gr(String peso_gr) {
        this.peso_gr = peso_gr;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public String getTelefone_destinatario() {
        return telefone_destinatario;
    }

    public void setTelefone_destinatario(String telefone_destinatario) {
        this.telefone_destinatario = telefone_destinatario;
    }

    public String getTipo_objeto() {
        return tipo_objeto;
    }

    public void setTipo_objeto(String tipo_objeto) {
        this.tipo_objeto = tipo_objeto;
    }

    public String getUf_destinatario() {
        return uf_destinatario;
    }

    public void setUf_destinatario(String uf_destinatario) {
        this.uf_destinatario = uf_destinatario;
    }

    public String getValor_a_cobrar() {
        return valor_a_cobrar;
    }

    public void setValor_a_cobrar(String valor_a_cobrar) {
        this.valor_a_cobrar = valor_a_cobrar;
    }

    public String getValor_declarado() {
        return valor_declarado;
    }

    public void setValor_declarado(String valor_declarado) {
        this.valor_declarado = valor_declarado;
    }
    
}
