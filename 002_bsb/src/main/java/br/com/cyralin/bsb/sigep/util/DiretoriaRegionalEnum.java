/*
 * Lists regional directorates, each with a numeric code, a full name and an abbreviation, all read
 * through getters. The constants are declared in ascending code order, but the codes skip values,
 * so a constant's ordinal() is not its code. The setters change a constant's fields in place.
 * Because enum constants are single shared instances, such a change is seen by every user of the
 * enum in the JVM.
 */
package br.com.cyralin.bsb.sigep.util;

public enum DiretoriaRegionalEnum {
    
    /**
     * Each code is built by parsing a decimal string into a Long. There is no lookup from code to
     * constant here, so finding a constant by its code means searching values().
     */
    ACRE(Long.valueOf("3"), "Diretoria Regional do Acre", "DR-ACR"),
    ALAGOAS(Long.valueOf("4"), "Diretoria Regional de Alagoas", "DR-AL"),
    AMAPA(Long.valueOf("5"), "Diretoria Regional do Amapá", "DR-AP"),
    AMAZONAS(Long.valueOf("6"), "Diretoria Regional do Amazonas", "DR-AM"),
    BAHIA(Long.valueOf("8"), "Diretoria Regional da Bahia", "DR-BA"),
    BRASILIA(Long.valueOf("10"), "Diretoria Regional de Brasília", "DR-BSB"),
    CEARA(Long.valueOf("12"), "Diretoria Regional do Ceará", "DR-CE"),
    ESPIRITO_SANTO(Long.valueOf("14"), "Diretoria Regional do Espírito Santo", "DR-ES"),
    GOIAS(Long.valueOf("16"), "Diretoria Regional de Goiás", "DR-GO"),
    MARANHAO(Long.valueOf("18"), "Diretoria Regional do Maranhão", "DR-MA"),
    MINAS_GERAIS(Long.valueOf("20"), "Diretoria Regional de Minas Gerais", "DR-MG"),
    MATO_GROSSO_DO_SUL(Long.valueOf("22"), "Diretoria Regional de Mato Grosso do Sul", "DR-MS"),
    MATO_GROSSO(Long.valueOf("24"), "Diretoria Regional de Mato Grosso", "DR-MT"),
    RONDONIA(Long.valueOf("26"), "Diretoria Regional de Rondônia", "DR-RO"),
    PARA(Long.valueOf("28"), "Diretoria Regional do Pará", "DR-PA"),
    PARAIBA(Long.valueOf("30"), "Diretoria Regional da Paraíba", "DR-PB"),
    PERNAMBUCO(Long.valueOf("32"), "Diretoria Regional de Pernambuco", "DR-PE"),
    PIAUI(Long.valueOf("34"), "Diretoria Regional do Piauí", "DR-PI"),
    PARANA(Long.valueOf("36"), "Diretoria Regional do Paraná", "DR-PR"),
    RIO_DE_JANEIRO(Long.valueOf("50"), "Diretoria Regional do Rio de Janeiro", "DR-RJ"),
    RIO_GRANDE_DO_NORTE(Long.valueOf("60"), "Diretoria Regional do Rio Grande do Norte", "DR-RN"),
    RIO_GRANDE_DO_SUL(Long.valueOf("64"), "Diretoria Regional do Rio Grande do Sul", "DR-RS"),
    RORAIMA(Long.valueOf("65"), "Diretoria Regional de Roraima", "DR-RR"),
    SANTA_CATARINA(Long.valueOf("68"), "Diretoria Regional de Santa Catarina", "DR-SC"),
    SERGIPE(Long.valueOf("70"), "Diretoria Regional de Sergipe", "DR-SE"),
    /**
     * São Paulo has two directorates, metropolitan and interior, each with its own code and
     * abbreviation.
     */
    SAO_PAULO_METROPOLITANA(Long.valueOf("72"), "Diretoria Regional de São Paulo Metropolitana", "DR-SPM"),
    SAO_PAULO_INTERIOR(Long.valueOf("74"), "Diretoria Regional de São Paulo Interior", "DR-SPI"),
    TOCANTINS(Long.valueOf("75"), "Diretoria Regional do Tocantins", "DR-TO"); 
    
    /**
     * These fields are not final, so the setters can replace them; nothing in the enum keeps codes
     * or abbreviations unique after such a change.
     */
    private Long codigo;
    private String nome;
    private String sigla;

    DiretoriaRegionalEnum(Long codigo, String nome, String sigla){
        this.codigo = codigo;
        this.nome = nome;
        this.sigla = sigla;        
    }
    
    public Long getCodigo() {
        return codigo;
    }
    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }
    public String getNome() {
        return nome;
    }
    public void setNome(String nome) {
        this.nome = nome;
    }
    public String getSigla() {
        return sigla;
    }
    public void setSigla(String sigla) {
        this.sigla = sigla;
    }    
}
