/*
 * Label record for a postal object: a label number with a computed check digit, a volume number,
 * an AR number and a tracking history, identified and compared only by its generated id. setNumero
 * runs geraDVEtiqueta on the 8-digit block, getNumeroSemDigito takes that digit back out, and
 * getUltimoEventoRastreamento picks the greatest history entry in its natural order. The two
 * barcode images live only in memory.
 */
package br.com.cyralin.bsb.sigep.banco.modelo;

import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.Transient;

import java.util.Collections;

@Entity
@Table(schema = "dbo", name = "NEP_ETIQUETA")
public class Etiqueta implements Serializable {

    @Id
    @Column(name = "etq_co_etiqueta")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    @Column(name = "etq_tx_etiqueta")
    private String numero;
    @Column(name = "etq_nu_num_volume")
    private int numVolume;
    @Column(name = "etq_dh_inclusao")
    @Temporal(javax.persistence.TemporalType.DATE)
    private Date dataInclusao;
    @Column(name = "etq_tx_ar")
    private String numeroAR;
    @ManyToOne
    @JoinColumn(name = "obj_co_objeto_postal")
    private ObjetoPostal objetoPostal;
    /**
     * CascadeType.ALL: persisting, merging or removing a label does the same to its history
     * entries, whose etiqueta field holds the link.
     */
    @OneToMany(mappedBy = "etiqueta", cascade = CascadeType.ALL)
    private Collection<HistoricoRastreamento> rastreamento = new ArrayList<HistoricoRastreamento>();
    @Transient
    private BufferedImage codigoBarra;
    @Transient
    private BufferedImage codigoBarraAR;

    public BufferedImage getCodigoBarra() {
        return codigoBarra;
    }

    public void setCodigoBarra(BufferedImage codigoBarra) {
        this.codigoBarra = codigoBarra;
    }

    public BufferedImage getCodigoBarraAR() {
        return codigoBarraAR;
    }

    public void setCodigoBarraAR(BufferedImage codigoBarraAR) {
        this.codigoBarraAR = codigoBarraAR;
    }

    protected Etiqueta() {
        setDataInclusao(new Date());
    }

    public Etiqueta(String numero, int numVolume) {
        this();
        setNumero(numero);
        setNumVolume(numVolume);
    }

    /**
     * Get the value of id
     *
     * @return the value of id
     */
    public Long getId() {
        return id;
    }

    /**
     * Set the value of id
     *
     * @param id new value of id
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Get the value of etiqueta
     *
     * @return the value of etiqueta
     */
    public String getNumero() {
        return numero;
    }

    /**
     * Drops the check digit by joining the first 10 chars and the last 2, so AB123456785CD gives
     * AB12345678CD; this lines up with the 13-char number setNumero builds from a 12-char input.
     */
    public String getNumeroSemDigito() {
        String sub = numero.substring(0, 10);
        sub += numero.substring(numero.length() - 2, numero.length());
        return sub;
    }

    /**
     * Set the value of numero
     *
     * @param numero new value of numero
     */
    public void setNumero(String numero) {
        // Expects the number without its check digit and at least 10 chars long, else substring
        // throws StringIndexOutOfBoundsException. Chars 2 to 9 go through geraDVEtiqueta and
        // everything from index 10 on is appended unchanged, so AB12345678CD becomes AB +
        // 123456785 + CD.
        String prefixo = numero.substring(0, 2);
        String numeracao = numero.substring(2, 10);
        String sufixo = numero.substring(10);

        numeracao = geraDVEtiqueta(numeracao);

        this.numero = prefixo + numeracao + sufixo;
    }

    public String getNumeroAR() {
        return numeroAR;
    }

    public void setNumeroAR(String ar) {
        this.numeroAR = ar;
    }

    public ObjetoPostal getObjetoPostal() {
        return objetoPostal;
    }

    public void setObjetoPostal(ObjetoPostal objetoPostal) {
        this.objetoPostal = objetoPostal;
    }

    public Date getDataInclusao() {
        return dataInclusao;
    }

    public void setDataInclusao(Date dataInclusao) {
        this.dataInclusao = dataInclusao;
    }

    public int getNumVolume() {
        return numVolume;
    }

    public void setNumVolume(int numVolume) {
        this.numVolume = numVolume;
    }

    public String getDataInclusaoDDMMYYYY() {
        String retorno = "";
        if (dataInclusao != null) {
            retorno = new SimpleDateFormat("dd/MM/yyyy").format(dataInclusao);
        }
        return retorno;
    }

    public Collection<HistoricoRastreamento> getRastreamento() {
        return rastreamento;
    }

    public void setRastreamento(Collection<HistoricoRastreamento> rastreamento) {
        this.rastreamento = rastreamento;
    }

    /**
     * Sorts a copy so the mapped collection keeps its order, then returns the last, greatest entry
     * in HistoricoRastreamento's natural order. With no history it returns a new empty
     * HistoricoRastreamento, never null.
     */
    public HistoricoRastreamento getUltimoEventoRastreamento() {
        ArrayList<HistoricoRastreamento> rastro = new ArrayList<HistoricoRastreamento>(getRastreamento());
        if (rastro.size() > 0) {
            Collections.sort(rastro);
            return rastro.get(rastro.size() - 1);
        } else {
            return new HistoricoRastreamento();
        }
    }

    /**
     * Returns the 8-digit block followed by its check digit, 9 chars in all. Each digit is
     * multiplied by its weight in multiplicadores and the products are summed: 12345678 gives
     * 8+12+12+8+15+30+63+56 = 204, 204 % 11 = 6, digit 11 - 6 = 5, result 123456785. A non-digit
     * char makes new Integer throw NumberFormatException.
     */
    public static String geraDVEtiqueta(String numero) {
        String retorno = numero;
        Integer[] multiplicadores = {8, 6, 4, 2, 3, 5, 9, 7};
        // Shorter input is left-padded with zeros (123 becomes 00000123); longer input keeps only
        // its first 8 chars.
        if (numero.length() < 8) {
            String zeros = "";
            int diferenca = 8 - numero.length();
            for (int i = 0; i < diferenca; i++) {
                zeros += "0";
            }
            retorno = zeros + numero;
        } else {
            retorno = numero.substring(0, 8);
        }
        Integer soma = new Integer(retorno.substring(0, 1)) * multiplicadores[0]
                + new Integer(retorno.substring(1, 2)) * multiplicadores[1]
                + new Integer(retorno.substring(2, 3)) * multiplicadores[2]
                + new Integer(retorno.substring(3, 4)) * multiplicadores[3]
                + new Integer(retorno.substring(4, 5)) * multiplicadores[4]
                + new Integer(retorno.substring(5, 6)) * multiplicadores[5]
                + new Integer(retorno.substring(6, 7)) * multiplicadores[6]
                + new Integer(retorno.substring(7, 8)) * multiplicadores[7];
        Integer resto = soma % 11;
        String dv;
        // Remainders 0 and 1, where 11 - resto would give 11 or 10, map to 5 and 0; remainders 2
        // to 10 give 9 down to 1.
        if (resto == 0) {
            dv = "5";
        } else if (resto == 1) {
            dv = "0";
        } else {
            dv = new Integer(11 - resto).toString();
        }
        retorno += dv;
        return retorno;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Etiqueta other = (Etiqueta) obj;
        // Identity rests on id alone: labels with the same id are equal whatever their numbers,
        // and two unsaved labels, both with null id, are equal too.
        if (this.id != other.id && (this.id == null || !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes only id, matching equals; a null id gives 7 * 53 + 0 = 371, and the value changes
        // once the database assigns an id.
        int hash = 7;
        hash = 53 * hash + Objects.hashCode(this.id);
        return hash;
    }

    @Override
    public String toString() {
        return this.getNumero();
    }

}
