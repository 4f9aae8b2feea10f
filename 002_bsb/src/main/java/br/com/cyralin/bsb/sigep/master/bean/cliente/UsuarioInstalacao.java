/*
 * Holds the installation user as JAXB binds it: identity, login credentials, validity, an ATIVO or
 * INATIVO status, three timestamps and a list of ParametroMaster entries. Fields are read and
 * written directly, so the accessors serve only Java callers and apply no checks.
 */
package br.com.cyralin.bsb.sigep.master.bean.cliente;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Usuário de instalação do Sigep Master; senha já vem na forma de Cripto.geraChave e validade em dias.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "usuarioInstalacao")
public class UsuarioInstalacao {

    /**
     * A boxed Long, so an id absent from the XML stays null rather than 0.
     */
    protected Long id;
    protected String login;
    protected String senha;
    protected String nome;
    /**
     * Kept as text, not a number, so callers must parse it themselves and handle null or
     * non-numeric text.
     */
    protected String validade;
    protected StatusUsuario status;
    /**
     * Each of the three timestamps uses dateTime and keeps the time of day; dataSenha is separate
     * from dataAtualizacao, so setting one does not move the other.
     */
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dataInclusao;
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dataAtualizacao;
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dataSenha;
    protected List<ParametroMaster> parametros;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getValidade() {
        return validade;
    }

    public void setValidade(String validade) {
        this.validade = validade;
    }

    public StatusUsuario getStatus() {
        return status;
    }

    public void setStatus(StatusUsuario status) {
        this.status = status;
    }

    public XMLGregorianCalendar getDataInclusao() {
        return dataInclusao;
    }

    public void setDataInclusao(XMLGregorianCalendar dataInclusao) {
        this.dataInclusao = dataInclusao;
    }

    public XMLGregorianCalendar getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(XMLGregorianCalendar dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public XMLGregorianCalendar getDataSenha() {
        return dataSenha;
    }

    public void setDataSenha(XMLGregorianCalendar dataSenha) {
        this.dataSenha = dataSenha;
    }

    /**
     * Lazily created and returned live, with no setter: parameters are added through this list,
     * and a reply without parameters yields an empty list, not null.
     */
    public List<ParametroMaster> getParametros() {
        if (parametros == null) {
            parametros = new ArrayList<ParametroMaster>();
        }
        return parametros;
    }
}
