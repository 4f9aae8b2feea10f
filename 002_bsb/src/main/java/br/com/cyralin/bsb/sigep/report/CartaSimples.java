/*
 * Summarises the postal objects of one PLP into weight bands for a report and copies the PLP's
 * header fields as trimmed text. The constructor does all the work in one pass. Each object goes
 * into exactly one of eleven bands: up to 20, then 50-unit steps up to 450, then a last band for
 * anything heavier. That band's count goes up by one, and the object's weight is added to the
 * band's sum and to both totals. Counts and sums are then stored as decimal strings, and the
 * getters and setters only read and replace those strings without recomputing anything.
 */
package br.com.cyralin.bsb.sigep.report;

import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.banco.modelo.Plp;

/**
 * Every field holds text; numeric work happens only in the constructor.
 */
public class CartaSimples {

    /**
     * Object count per weight band. The suffix gives the band's upper bound (qtd20) or its lower
     * and upper bounds, with the lower bound excluded and the upper bound included.
     */
    private String qtd20;
    private String qtd20_50;
    private String qtd50_100;
    private String qtd100_150;
    private String qtd150_200;
    private String qtd200_250;
    private String qtd250_300;
    private String qtd300_350;
    private String qtd350_400;
    private String qtd400_450;
    /**
     * Despite the 500 in its name, this band counts every object heavier than 450, including any
     * above 500, because it is the final else.
     */
    private String qtd450_500;
    private String qtd_total;
    /**
     * Sum of the object weights in each band, parallel to the qtd fields.
     */
    private String peso20;
    private String peso20_50;
    private String peso50_100;
    private String peso100_150;
    private String peso150_200;
    private String peso200_250;
    private String peso250_300;
    private String peso300_350;
    private String peso350_400;
    private String peso400_450;
    private String peso450_500;
    private String peso_total;
    /**
     * Header fields copied from the PLP with surrounding whitespace trimmed.
     */
    private String cliente;
    private String contrato;
    private String codAdministrativo;
    private String cartaoPostagem;
    private String codServico;
    private String dataPostagem;
    private String id;
    private String diretoriaRegional;
    private String anoPostagem;
    private String numero;

    /**
     * Every header getter on plp must return non-null, because trim and substring are called
     * directly on the results. An empty object list leaves every count and sum at zero, stored as
     * "0".
     */
    public CartaSimples(Plp plp) {
        this.id = String.valueOf(plp.getId());
        this.dataPostagem = plp.getDataPostagemDDMMYYYY();
        // Keeps the text from index 6 onward; for a dd/MM/yyyy string that is the four-digit year.
        // A string shorter than six characters throws StringIndexOutOfBoundsException.
        this.anoPostagem = plp.getDataPostagemDDMMYYYY().substring(6);
        this.diretoriaRegional = plp.getDiretoria().trim();
        this.cliente = plp.getNomeCliente().trim();
        this.contrato = plp.getNumeroContrato().trim();
        this.codAdministrativo = plp.getCodigoAdministrativo().trim();
        this.cartaoPostagem = plp.getNumeroCartaoPostagem().trim();
        this.codServico = plp.getCodigoSrv().trim();
        int qtd_20 = 0;
        int qtd_20_50 = 0;
        int qtd_50_100 = 0;
        int qtd_100_150 = 0;
        int qtd_150_200 = 0;
        int qtd_200_250 = 0;
        int qtd_250_300 = 0;
        int qtd_300_350 = 0;
        int qtd_350_400 = 0;
        int qtd_400_450 = 0;
        int qtd_450_500 = 0;
        int qtdTotal = 0;
        int peso_20 = 0;
        int peso_20_50 = 0;
        int peso_50_100 = 0;
        int peso_100_150 = 0;
        int peso_150_200 = 0;
        int peso_200_250 = 0;
        int peso_250_300 = 0;
        int peso_300_350 = 0;
        int peso_350_400 = 0;
        int peso_400_450 = 0;
        int peso_450_500 = 0;
        int pesoTotal = 0;
        // Worked example: weights 15, 20, 21, 480 and 600 give qtd20 2 with peso20 35, qtd20_50 1
        // with 21, and qtd450_500 2 with 1080. The totals are 5 objects and 1136.
        for (ObjetoPostal objeto : plp.getObjetosPostais()) {

            // Upper bounds are inclusive, so a weight of exactly 20 falls here and exactly 50
            // falls in the 20_50 band.
            if (objeto.getPeso() <= 20) {
                qtd_20++;
                qtdTotal++;
                // The compound += casts each running sum back to int after the addition, so if
                // getPeso returns a fractional type, the fraction is dropped at every step.
                peso_20 += objeto.getPeso();
                pesoTotal += objeto.getPeso();

            } else if (objeto.getPeso() > 20 && objeto.getPeso() <= 50) {
                qtd_20_50++;
                qtdTotal++;
                peso_20_50 += objeto.getPeso();
                pesoTotal += objeto.getPeso();
            } else if (objeto.getPeso() > 50 && objeto.getPeso() <= 100) {
                qtd_50_100++;
                qtdTotal++;
                peso_50_100 += objeto.getPeso();
                pesoTotal += objeto.getPeso();
            } else if (objeto.getPeso() > 100 && objeto.getPeso() <= 150) {
                qtd_100_150++;
                qtdTotal++;
                peso_100_150 += objeto.getPeso();
                pesoTotal += objeto.getPeso();
            } else if (objeto.getPeso() > 150 && objeto.getPeso() <= 200) {
                qtd_150_200++;
                qtdTotal++;
                peso_150_200 += objeto.getPeso();
                pesoTotal += objeto.getPeso();
            } else if (objeto.getPeso() > 200 && objeto.getPeso() <= 250) {
                qtd_200_250++;
                qtdTotal++;
                peso_200_250 += objeto.getPeso();
                pesoTotal += objeto.getPeso();
            } else if (objeto.getPeso() > 250 && objeto.getPeso() <= 300) {
                qtd_250_300++;
                qtdTotal++;
                peso_250_300 += objeto.getPeso();
                pesoTotal += objeto.getPeso();
            } else if (objeto.getPeso() > 300 && objeto.getPeso() <= 350) {
                qtd_300_350++;
                qtdTotal++;
                peso_300_350 += objeto.getPeso();
                pesoTotal += objeto.getPeso();
            } else if (objeto.getPeso() > 350 && objeto.getPeso() <= 400) {
                qtd_350_400++;
                qtdTotal++;
                peso_350_400 += objeto.getPeso();
                pesoTotal += objeto.getPeso();
            } else if (objeto.getPeso() > 400 && objeto.getPeso() <= 450) {
                qtd_400_450++;
                qtdTotal++;
                peso_400_450 += objeto.getPeso();
                pesoTotal += objeto.getPeso();
            } else {
                qtd_450_500++;
                qtdTotal++;
                peso_450_500 += objeto.getPeso();
                pesoTotal += objeto.getPeso();
            }
        }



        // Converted to decimal strings only after the loop; the int counters are not kept.
        this.qtd20 = String.valueOf(qtd_20);
        this.qtd20_50 = String.valueOf(qtd_20_50);
        this.qtd50_100 = String.valueOf(qtd_50_100);
        this.qtd100_150 = String.valueOf(qtd_100_150);
        this.qtd150_200 = String.valueOf(qtd_150_200);
        this.qtd200_250 = String.valueOf(qtd_200_250);
        this.qtd250_300 = String.valueOf(qtd_250_300);
        this.qtd300_350 = String.valueOf(qtd_300_350);
        this.qtd350_400 = String.valueOf(qtd_350_400);
        this.qtd400_450 = String.valueOf(qtd_400_450);
        this.qtd450_500 = String.valueOf(qtd_450_500);
        this.qtd_total = String.valueOf(qtdTotal);

        this.peso20 = String.valueOf(peso_20);
        this.peso20_50 = String.valueOf(peso_20_50);
        this.peso50_100 = String.valueOf(peso_50_100);
        this.peso100_150 = String.valueOf(peso_100_150);
        this.peso150_200 = String.valueOf(peso_150_200);
        this.peso200_250 = String.valueOf(peso_200_250);
        this.peso250_300 = String.valueOf(peso_250_300);
        this.peso300_350 = String.valueOf(peso_300_350);
        this.peso350_400 = String.valueOf(peso_350_400);
        this.peso400_450 = String.valueOf(peso_400_450);
        this.peso450_500 = String.valueOf(peso_450_500);
        this.peso_total = String.valueOf(pesoTotal);

        // numero gets a fixed value here regardless of the PLP; only setNumero changes it.
        numero = "111";

    }

    /**
     * anoPostagem and dataPostagem are separate fields: setting one through its setter does not
     * update the other.
     */
    public String getAnoPostagem() {
        return anoPostagem;
    }

    public void setAnoPostagem(String anoPostagem) {
        this.anoPostagem = anoPostagem;
    }

    public String getCartaoPostagem() {
        return cartaoPostagem;
    }

    public void setCartaoPostagem(String cartaoPostagem) {
        this.cartaoPostagem = cartaoPostagem;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getCodAdministrativo() {
        return codAdministrativo;
    }

    public void setCodAdministrativo(String codAdministrativo) {
        this.codAdministrativo = codAdministrativo;
    }

    public String getCodServico() {
        return codServico;
    }

    public void setCodServico(String codServico) {
        this.codServico = codServico;
    }

    public String getContrato() {
        return contrato;
    }

    public void setContrato(String contrato) {
        this.contrato = contrato;
    }

    public String getDataPostagem() {
        return dataPostagem;
    }

    public void setDataPostagem(String dataPostagem) {
        this.dataPostagem = dataPostagem;
    }

    public String getDiretoriaRegional() {
        return diretoriaRegional;
    }

    public void setDiretoriaRegional(String diretoriaRegional) {
        this.diretoriaRegional = diretoriaRegional;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPeso100_150() {
        return peso100_150;
    }

    public void setPeso100_150(String peso100_150) {
        this.peso100_150 = peso100_150;
    }

    public String getPeso150_200() {
        return peso150_200;
    }

    public void setPeso150_200(String peso150_200) {
        this.peso150_200 = peso150_200;
    }

    public String getPeso20() {
        return peso20;
    }

    public void setPeso20(String peso20) {
        this.peso20 = peso20;
    }

    public String getPeso200_250() {
        return peso200_250;
    }

    public void setPeso200_250(String peso200_250) {
        this.peso200_250 = peso200_250;
    }

    public String getPeso20_50() {
        return peso20_50;
    }

    public void setPeso20_50(String peso20_50) {
        this.peso20_50 = peso20_50;
    }

    public String getPeso250_300() {
        return peso250_300;
    }

    public void setPeso250_300(String peso250_300) {
        this.peso250_300 = peso250_300;
    }

    public String getPeso300_350() {
        return peso300_350;
    }

    public void setPeso300_350(String peso300_350) {
        this.peso300_350 = peso300_350;
    }

    public String getPeso350_400() {
        return peso350_400;
    }

    public void setPeso350_400(String peso350_400) {
        this.peso350_400 = peso350_400;
    }

    public String getPeso400_450() {
        return peso400_450;
    }

    public void setPeso400_450(String peso400_450) {
        this.peso400_450 = peso400_450;
    }

    public String getPeso450_500() {
        return peso450_500;
    }

    public void setPeso450_500(String peso450_500) {
        this.peso450_500 = peso450_500;
    }

    public String getPeso50_100() {
        return peso50_100;
    }

    public void setPeso50_100(String peso50_100) {
        this.peso50_100 = peso50_100;
    }

    /**
     * Totals are not recomputed when a band setter is used, so replacing one band's weight can
     * leave peso_total out of step with the bands.
     */
    public String getPeso_total() {
        return peso_total;
    }

    public void setPeso_total(String peso_total) {
        this.peso_total = peso_total;
    }

    public String getQtd100_150() {
        return qtd100_150;
    }

    public void setQtd100_150(String qtd100_150) {
        this.qtd100_150 = qtd100_150;
    }

    public String getQtd150_200() {
        return qtd150_200;
    }

    public void setQtd150_200(String qtd150_200) {
        this.qtd150_200 = qtd150_200;
    }

    public String getQtd20() {
        return qtd20;
    }

    public void setQtd20(String qtd20) {
        this.qtd20 = qtd20;
    }

    public String getQtd200_250() {
        return qtd200_250;
    }

    public void setQtd200_250(String qtd200_250) {
        this.qtd200_250 = qtd200_250;
    }

    public String getQtd20_50() {
        return qtd20_50;
    }

    public void setQtd20_50(String qtd20_50) {
        this.qtd20_50 = qtd20_50;
    }

    public String getQtd250_300() {
        return qtd250_300;
    }

    public void setQtd250_300(String qtd250_300) {
        this.qtd250_300 = qtd250_300;
    }

    public String getQtd300_350() {
        return qtd300_350;
    }

    public void setQtd300_350(String qtd300_350) {
        this.qtd300_350 = qtd300_350;
    }

    public String getQtd350_400() {
        return qtd350_400;
    }

    public void setQtd350_400(String qtd350_400) {
        this.qtd350_400 = qtd350_400;
    }

    public String getQtd400_450() {
        return qtd400_450;
    }

    public void setQtd400_450(String qtd400_450) {
        this.qtd400_450 = qtd400_450;
    }

    public String getQtd450_500() {
        return qtd450_500;
    }

    public void setQtd450_500(String qtd450_500) {
        this.qtd450_500 = qtd450_500;
    }

    public String getQtd50_100() {
        return qtd50_100;
    }

    public void setQtd50_100(String qtd50_100) {
        this.qtd50_100 = qtd50_100;
    }

    /**
     * As with peso_total, replacing a band count through its setter leaves this total unchanged.
     */
    public String getQtd_total() {
        return qtd_total;
    }

    public void setQtd_total(String qtd_total) {
        this.qtd_total = qtd_total;
    }

    public String getNumero() {
        return numero;
    }

    /**
     * Replaces the fixed value assigned in the constructor.
     */
    public void setNumero(String numero) {
        this.numero = numero;
    }
}
