/*
 * Maps ranges of eight-digit postal codes, held as int, to a UF, with one constant per range.
 * Amazonas, Distrito Federal and Goiás each need two constants. The Distrito Federal and Goiás
 * ranges interleave: 72800000 lies in GOIAS1, while 73000000 lies in DISTRITO_FEDERAL2.
 */
package br.com.cyralin.bsb.sigep.util;

import br.com.cyralin.bsb.sigep.parametros.ParametrosApi.UF;

public enum EstadoPorFaixaCepEnum {

    ACRE(69900000, 69990999, UF.AC),
    ALAGOAS(57000000, 57999999, UF.AL),
    AMAPA(68900000, 68999999, UF.AP),
    AMAZONAS1(69000000, 69299999, UF.AM),
    AMAZONAS2(69400000, 69899999, UF.AM),
    BAHIA(40000000, 48999999, UF.BA),
    CEARA(60000000, 63999999, UF.CE),
    DISTRITO_FEDERAL1(70000000, 72799999, UF.DF),
    DISTRITO_FEDERAL2(73000000, 73699999, UF.DF),
    ESPIRITO_SANTO(29000000, 29999999, UF.ES),
    GOIAS1(72800000, 72999999, UF.GO),
    GOIAS2(73700000, 76799999, UF.GO),
    MARANHAO(65000000, 65999999, UF.MA),
    MINAS_GERAIS(30000000, 39999999, UF.MG),
    MATO_GROSSO_DO_SUL(79000000, 79999999, UF.MS),
    MATO_GROSSO(78000000, 78899999, UF.MT),
    PARA(66000000, 68899999, UF.PA),
    PARAIBA(58000000, 58999999, UF.PB),
    PERNAMBUCO(50000000, 56999999, UF.PE),
    PIAUI(64000000, 64999999, UF.PI),
    PARANA(80000000, 87999999, UF.PR),
    RIO_DE_JANEIRO(20000000, 28999999, UF.RJ),
    RIO_GRANDE_DO_NORTE(59000000, 59999999, UF.RN),
    RIO_GRANDE_DO_SUL(90000000, 99999999, UF.RS),
    RONDONIA(76800000, 76999999, UF.RO),
    RORAIMA(69300000, 69399999, UF.RR),
    SANTA_CATARINA(88000000, 89999999, UF.SC),
    SERGIPE(49000000, 49999999, UF.SE),
    /**
     * As an int the code loses its leading zero, so 01000000 is stored as 1000000.
     */
    SAO_PAULO(1000000, 19999999, UF.SP),
    TOCANTINS(77000000, 77999999, UF.TO);

    private EstadoPorFaixaCepEnum(int cepInicial, int cepFinal, UF uf) {
        this.cepInicial = cepInicial;
        this.cepFinal = cepFinal;
        this.uf = uf;
    }

    public int getCepFinal() {
        return cepFinal;
    }

    /**
     * Setters mutate a shared enum constant, so a changed bound affects every caller for the rest
     * of the JVM's life.
     */
    public void setCepFinal(int cepFinal) {
        this.cepFinal = cepFinal;
    }

    public int getCepInicial() {
        return cepInicial;
    }

    public void setCepInicial(int cepInicial) {
        this.cepInicial = cepInicial;
    }

    public UF getUf() {
        return uf;
    }

    public void setUf(UF uf) {
        this.uf = uf;
    }

    /**
     * Both bounds are plain ints; nothing here checks that cepInicial is not above cepFinal or
     * that the ranges do not overlap.
     */
    private int cepInicial;
    private int cepFinal;
    private UF uf;
}
