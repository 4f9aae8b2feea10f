/*
 * JPA entity keeping, per PLP closing, the XML sent to the SigepMaster and the XML it returned,
 * each as a char array in a CLOB column, plus a date-only inclusion stamp. The database assigns
 * the id through an identity column, so getId returns null until the entity is persisted and
 * flushed. Equality and hash, which use the id alone, change at that point.
 */
package br.com.cyralin.bsb.sigep.banco.modelo;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * XML de uma PLP enviado ao SigepMaster no fechamento e o XML que ele devolveu. A data de
 * inclusão é a data de fechamento.
 */
@Entity
@Table(name = "NEP_XML_PLP", schema = "dbo")
public class XmlPlp implements Serializable {

    @Id
    @Column(name = "xml_co_xmlPlp")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Held as char[] rather than String; getXml returns the stored array itself, so changing its
     * contents changes the entity.
     */
    @Lob
    @Column(name = "xml_lb_xml", columnDefinition = "CLOB")
    private char[] xml;

    @Lob
    @Column(name = "xml_lb_xml_retorno", columnDefinition = "CLOB")
    private char[] xml_retorno;

    @Column(name = "xml_dh_inclusao")
    @Temporal(TemporalType.DATE)
    private Date dataInclusao;

    public XmlPlp() {
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return Objects.equals(id, ((XmlPlp) obj).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    public Long getId() {
        return id;
    }

    public char[] getXml() {
        return xml;
    }

    public void setXml(char[] xml) {
        this.xml = xml;
    }

    public char[] getXml_retorno() {
        return xml_retorno;
    }

    public void setXml_retorno(char[] xml_retorno) {
        this.xml_retorno = xml_retorno;
    }

    public Date getDataInclusao() {
        return dataInclusao;
    }

    public void setDataInclusao(Date dataInclusao) {
        this.dataInclusao = dataInclusao;
    }
}
