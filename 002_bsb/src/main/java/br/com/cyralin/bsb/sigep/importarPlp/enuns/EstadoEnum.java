package br.com.cyralin.bsb.sigep.importarPlp.enuns;

/**
 * Unidades Federativas aceitas no arquivo de importação, pela sigla de duas letras
 * (as mesmas de ParametrosApi.UF).
 */
public enum EstadoEnum {

    ACRE("AC"), ALAGOAS("AL"), AMAZONAS("AM"), AMAPA("AP"), BAHIA("BA"), CEARA("CE"),
    DISTRITO_FEDERAL("DF"), ESPIRITO_SANTO("ES"), GOIAS("GO"), MARANHAO("MA"), MINAS_GERAIS("MG"),
    MATO_GROSSO_DO_SUL("MS"), MATO_GROSSO("MT"), PARA("PA"), PARAIBA("PB"), PERNAMBUCO("PE"),
    PIAUI("PI"), PARANA("PR"), RIO_DE_JANEIRO("RJ"), RIO_GRANDE_DO_NORTE("RN"), RONDONIA("RO"),
    RORAIMA("RR"), RIO_GRANDE_DO_SUL("RS"), SANTA_CATARINA("SC"), SERGIPE("SE"), SAO_PAULO("SP"),
    TOCANTINS("TO");

    private String sigla;

    EstadoEnum(String sigla) {
        this.sigla = sigla;
    }

    /**
     * Retorna o estado da sigla informada, ou null se nenhum tiver essa sigla
     * (a comparação distingue maiúsculas de minúsculas).
     */
    public static EstadoEnum getEstadoAtSigla(String sigla) {
        for (EstadoEnum estado : EstadoEnum.values()) {
            if (estado.sigla.equals(sigla)) {
                return estado;
            }
        }
        return null;
    }

}
