package br.com.cyralin.bsb.sigep.pesquisa;

import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;

import java.util.Date;
import java.util.Map;

/**
 * Pesquisa de destinatários sobre a Pesquisa genérica. getWhere() devolve a cláusula completa,
 * com as junções e o parâmetro :tpessoa, que o chamador põe no mapa antes de consultar Pessoa.
 * A ordem dos campos segue a que a Pesquisa valida para consultas com o.enderecos: linhas 2, 3,
 * 4, 7 e 12 só numéricas; comparações só nas linhas 11 e 13.
 */
public class PesquisaDestinatario extends Pesquisa {

    private static final String WHERE_DESTINATARIO = " left outer join o.enderecos as p "
            + " left outer join o.grupoDestinatarios as r "
            + " where o.tipoPessoa = :tpessoa ";

    public PesquisaDestinatario(java.awt.Frame parent, boolean modal) {
        super(parent, modal, WHERE_DESTINATARIO,
                new String[]{"Nome", "E-mail", "CPF/CNPJ", "Telefone", "Celular", "Grupo", "Logradouro",
                    "Número", "Complemento", "Bairro", "Cidade", "UF", "CEP", "Data de Inclusão"},
                new String[]{"upper(o.nome)", "upper(o.email)", "o.cnpjCpf", "o.telefone", "o.celular", "upper(r.nome)",
                    "upper(p.logradouro)", "p.numero", "upper(p.complemento)", "upper(p.bairro)", "upper(p.cidade)",
                    "p.uf", "p.cep", "o.dataInclusao"},
                new String[]{"getNome", "getEmail", "getCnpjCpf", "getTelefone", "getCelular", "r.getNome",
                    "getLogradouro", "getNumero", "getComplemento", "getBairro", "getCidade", "getUf", "getCep",
                    "getDataInclusaoDDMMYYYY"},
                new Class[]{String.class, String.class, String.class, String.class, String.class, String.class,
                    String.class, String.class, String.class, String.class, String.class, ParametrosApi.UF.class,
                    String.class, Date.class});
        setTitle("Pesquisa de Destinatários");
    }

    public ParametrosApi.ModoRetorno getModoRetorno() {
        return modoRetorno;
    }

    public Map<String, Object> getMap() {
        return getMapa();
    }
}
