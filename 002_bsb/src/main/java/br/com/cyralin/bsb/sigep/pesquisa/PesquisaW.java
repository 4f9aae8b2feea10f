package br.com.cyralin.bsb.sigep.pesquisa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Motor da tela Pesquisa: guarda os campos pesquisáveis e, a cada critério adicionado, monta um
 * trecho JPQL ("AND upper(o.nome) LIKE :p0") e o valor do parâmetro correspondente no mapa.
 */
public class PesquisaW {

    public enum ConectorLogico {AND, OR};

    /**
     * A ordem das constantes é a ordem dos textos de getTipoOperador(): a Pesquisa converte o
     * texto escolhido de volta pelo índice.
     */
    public enum TipoOperador {

        NENHUM("", null), IGUAL("=", "="), DIFERENTE("<>", "<>"), MAIOR(">", ">"),
        MAIOR_IGUAL(">=", ">="), MENOR("<", "<"), MENOR_IGUAL("<=", "<="),
        INICIA_COM("inicia com", "LIKE"), TERMINA_COM("termina com", "LIKE"), CONTEM("contém", "LIKE");
        private final String texto;
        private final String operadorJpql;

        TipoOperador(String texto, String operadorJpql) {
            this.texto = texto;
            this.operadorJpql = operadorJpql;
        }
    };

    /**
     * Campo pesquisável; toString() devolve o rótulo mostrado na tela.
     */
    public static class Campo {

        String nome;
        String expressao;
        public Class clazz;

        Campo(String nome, String expressao, Class clazz) {
            this.nome = nome;
            this.expressao = expressao;
            this.clazz = clazz;
        }

        @Override
        public String toString() {
            return nome;
        }
    }

    public static class Criterio {

        Campo campo;
        ConectorLogico conector;
        TipoOperador operador;
        Object valor;
    }

    private List<Campo> campos = new ArrayList<Campo>();
    private List<String> whereLista = new ArrayList<String>();
    private Map<String, Object> mapa = new HashMap<String, Object>();

    /**
     * Os quatro vetores são paralelos. Os nomes dos métodos de leitura não entram na consulta.
     */
    public void setCampos(String[] nomes, String[] expressoes, String[] metodos, Class[] classes) throws Exception {
        if (nomes.length != expressoes.length || nomes.length != classes.length) {
            throw new Exception("Os vetores de campos da pesquisa têm tamanhos diferentes.");
        }
        campos.clear();
        for (int i = 0; i < nomes.length; i++) {
            campos.add(new Campo(nomes[i], expressoes[i], classes[i]));
        }
    }

    public List<Campo> getCampos() {
        return campos;
    }

    public String[] getTipoOperador() {
        String[] textos = new String[TipoOperador.values().length];
        for (TipoOperador to : TipoOperador.values()) {
            textos[to.ordinal()] = to.texto;
        }
        return textos;
    }

    public Criterio novoCriterio(Campo campo, ConectorLogico conector, TipoOperador operador, Object valor) {
        Criterio criterio = new Criterio();
        criterio.campo = campo;
        criterio.conector = conector;
        criterio.operador = operador;
        criterio.valor = valor;
        return criterio;
    }

    /**
     * Um critério sem operador não gera condição.
     */
    public void addCriterio(Criterio criterio) {
        if (criterio.operador == null || criterio.operador.operadorJpql == null) {
            return;
        }
        String parametro = "p" + whereLista.size();
        Object valor = converteValor(criterio.campo.clazz, criterio.valor);
        if (valor instanceof String) {
            String texto = (String) valor;
            if (criterio.campo.expressao.toLowerCase().startsWith("upper(")) {
                texto = texto.toUpperCase();
            }
            if (criterio.operador == TipoOperador.INICIA_COM) {
                texto = texto + "%";
            } else if (criterio.operador == TipoOperador.TERMINA_COM) {
                texto = "%" + texto;
            } else if (criterio.operador == TipoOperador.CONTEM) {
                texto = "%" + texto + "%";
            }
            valor = texto;
        }
        ConectorLogico conector = criterio.conector == null ? ConectorLogico.AND : criterio.conector;
        whereLista.add(" " + conector.name() + " " + criterio.campo.expressao + " "
                + criterio.operador.operadorJpql + " :" + parametro);
        mapa.put(parametro, valor);
    }

    /**
     * Campos de enumeração podem chegar como texto (ou como constante de outra enumeração com o
     * mesmo nome); são convertidos pelo nome. Sem constante correspondente, o valor segue como veio.
     */
    private Object converteValor(Class clazz, Object valor) {
        if (valor == null || !clazz.isEnum() || clazz.isInstance(valor)) {
            return valor;
        }
        String nome = valor instanceof Enum ? ((Enum) valor).name() : valor.toString();
        try {
            return Enum.valueOf(clazz, nome);
        } catch (IllegalArgumentException ex) {
            return valor;
        }
    }

    public void limparPesquisa() {
        whereLista.clear();
        mapa.clear();
    }

    public List<String> getWhereLista() {
        return new ArrayList<String>(whereLista);
    }

    /**
     * Começa pelo conector do primeiro critério, que a Pesquisa retira; vazio sem critérios.
     */
    public String getWhereString() {
        StringBuilder where = new StringBuilder();
        for (String condicao : whereLista) {
            where.append(condicao);
        }
        return where.toString();
    }

    public Map<String, Object> getMapa() {
        return mapa;
    }
}
