/*
 * Parte do substituto do serviço AtendeCliente (ver AtendeClienteSubstituto): o cliente que ele
 * atende (contrato, cartão de postagem, unidades, serviços com serviços adicionais e categorias,
 * chancelas), o login do Sigep Master e a tabela de CEPs, lidos de cliente.properties.
 */
package stubs.atendecliente;

import br.com.cyralin.bsb.sigep.master.bean.cliente.CartaoPostagemERP;
import br.com.cyralin.bsb.sigep.master.bean.cliente.CategoriaServico;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ChancelaMaster;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ClienteERP;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ContratoERP;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ContratoERPPK;
import br.com.cyralin.bsb.sigep.master.bean.cliente.EnderecoERP;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ServicoAdicionalERP;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ServicoAdicionalXML;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ServicoERP;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ServicoSigep;
import br.com.cyralin.bsb.sigep.master.bean.cliente.UnidadePostagemERP;
import br.com.cyralin.bsb.sigep.master.bean.cliente.VigenciaERP;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Properties;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

class Catalogo {

    private final Properties dados = new Properties();
    private final DatatypeFactory datas;

    Catalogo() throws IOException {
        try (InputStream in = Catalogo.class.getResourceAsStream("cliente.properties")) {
            dados.load(in);
            datas = DatatypeFactory.newInstance();
        } catch (DatatypeConfigurationException ex) {
            throw new IOException(ex);
        }
    }

    String valor(String chave) {
        String valor = dados.getProperty(chave);
        if (valor == null) {
            throw new IllegalStateException("cliente.properties não tem " + chave);
        }
        return valor.trim();
    }

    List<String> lista(String chave) {
        return Arrays.asList(valor(chave).split("\\s*,\\s*"));
    }

    /** Campos do valor separados por ponto e vírgula; ausente = null. */
    String[] campos(String chave) {
        String valor = dados.getProperty(chave);
        return valor == null ? null : valor.trim().split(";", -1);
    }

    boolean loginValido(String usuario, String senha) {
        return valor("master.usuario").equals(usuario) && valor("master.senha").equals(senha);
    }

    /** Código do serviço de id dado (do cartão ou derivado pelo Sigep), ou null se o cartão não o tem. */
    String codigoServico(long id) {
        List<String> codigos = new ArrayList<String>(lista("servicos"));
        codigos.addAll(lista("servicosDerivados"));
        for (String codigo : codigos) {
            if (Long.parseLong(campos("servico." + codigo)[0]) == id) {
                return codigo;
            }
        }
        return null;
    }

    /** Ids dos serviços cujos códigos a chave lista, separados por vírgula. */
    String idsDosServicos(String chave) {
        StringBuilder ids = new StringBuilder();
        for (String codigo : lista(chave)) {
            ids.append(ids.length() == 0 ? "" : ",").append(campos("servico." + codigo)[0]);
        }
        return ids.toString();
    }

    /** Valor cobrado de um objeto: o fixo do serviço mais o valor por kg ou fração do peso em gramas. */
    BigDecimal valorCobrado(String codigoServico, long pesoGramas) {
        String[] preco = campos("preco." + codigoServico);
        long quilos = (pesoGramas + 999) / 1000;
        return new BigDecimal(preco[0]).add(new BigDecimal(preco[1]).multiply(BigDecimal.valueOf(quilos)));
    }

    String prefixoEtiqueta(String codigoServico) {
        return campos("servico." + codigoServico)[4];
    }

    List<String> adicionaisDoServico(String codigoServico) {
        return Arrays.asList(campos("servico." + codigoServico)[9].split(","));
    }

    ClienteERP cliente() throws IOException {
        String[] vigencia = valor("vigencia").split(";");
        XMLGregorianCalendar inicio = data(vigencia[0]);
        XMLGregorianCalendar fim = data(vigencia[1]);
        XMLGregorianCalendar agora = datas.newXMLGregorianCalendar(new GregorianCalendar());

        ClienteERP cliente = new ClienteERP();
        cliente.setId(Long.parseLong(valor("cliente.id")));
        cliente.setCnpj(valor("cliente.cnpj"));
        cliente.setNome(valor("cliente.nome"));
        cliente.setInscricaoEstadual(valor("cliente.inscricaoEstadual"));
        cliente.setDescricaoStatusCliente(valor("cliente.status"));
        cliente.setDataAtualizacao(agora);

        ContratoERPPK pk = new ContratoERPPK();
        pk.setNumero(valor("contrato.numero"));
        pk.setDiretoria(Long.parseLong(valor("contrato.diretoria")));
        ContratoERP contrato = new ContratoERP();
        contrato.setContratoPK(pk);
        contrato.setCodigoCliente(cliente.getId());
        contrato.setDescricaoDiretoriaRegional(valor("contrato.descricaoDiretoria"));
        contrato.setDataAtualizacao(agora);
        contrato.setDataVigenciaInicio(inicio);
        contrato.setDataVigenciaFim(fim);
        cliente.getContratos().add(contrato);

        CartaoPostagemERP cartao = new CartaoPostagemERP();
        cartao.setNumero(valor("cartao.numero"));
        cartao.setCodigoAdministrativo(valor("cartao.codigoAdministrativo"));
        cartao.setDescricaoStatusCartao(valor("cartao.status"));
        cartao.setDataAtualizacao(agora);
        cartao.setDataVigenciaInicio(inicio);
        cartao.setDataVigenciaFim(fim);
        contrato.getCartoesPostagem().add(cartao);

        for (String id : lista("unidades")) {
            UnidadePostagemERP unidade = new UnidadePostagemERP();
            unidade.setId(id);
            unidade.setNome(valor("unidade." + id));
            cartao.getUnidadesPostagem().add(unidade);
        }
        for (String codigo : lista("servicos")) {
            String[] s = campos("servico." + codigo);
            ServicoERP servico = new ServicoERP();
            servico.setId(Long.parseLong(s[0]));
            servico.setCodigo(codigo);
            servico.setDescricao(s[1]);
            servico.setTipo1Codigo(s[5]);
            servico.setTipo2Codigo(s[6]);
            servico.setDataAtualizacao(agora);
            VigenciaERP vig = new VigenciaERP();
            vig.setDataInicial(inicio);
            vig.setDataFinal(fim);
            servico.setVigencia(vig);
            ServicoSigep sigep = new ServicoSigep();
            sigep.setCategoriaServico(CategoriaServico.valueOf(s[2]));
            sigep.setChancela(chancela(s[3], agora));
            sigep.setExigeDimensoes(Boolean.valueOf(s[7]));
            sigep.setExigeValorCobrar(Boolean.valueOf(s[8]));
            sigep.setSsiCoCodigoPostal(codigo);
            servico.setServicoSigep(sigep);
            for (String adicional : adicionaisDoServico(codigo)) {
                String[] a = campos("adicional." + adicional);
                ServicoAdicionalERP erp = new ServicoAdicionalERP();
                erp.setId(Integer.valueOf(adicional));
                erp.setCodigo(adicional);
                erp.setSigla(a[0]);
                erp.setDescricao(a[1]);
                erp.setDataAtualizacao(agora);
                servico.getServicosAdicionais().add(erp);
            }
            cartao.getServicos().add(servico);
        }
        return cliente;
    }

    private ChancelaMaster chancela(String id, XMLGregorianCalendar agora) throws IOException {
        String[] c = campos("chancela." + id);
        ChancelaMaster chancela = new ChancelaMaster();
        chancela.setId(Long.parseLong(id));
        chancela.setDescricao(c[0]);
        chancela.setDataAtualizacao(agora);
        try (InputStream in = Catalogo.class.getResourceAsStream(c[1])) {
            chancela.setChancela(in.readAllBytes());
        }
        return chancela;
    }

    List<ServicoAdicionalXML> adicionaisAtivos() {
        List<ServicoAdicionalXML> lista = new ArrayList<ServicoAdicionalXML>();
        for (String codigo : lista("adicionais")) {
            String[] a = campos("adicional." + codigo);
            ServicoAdicionalXML xml = new ServicoAdicionalXML();
            xml.setCodigo(codigo);
            xml.setSigla(a[0]);
            xml.setDescricao(a[1]);
            lista.add(xml);
        }
        return lista;
    }

    /** "codigoServico;descricaoServico;codigoAdicional", as linhas de um serviço seguidas. */
    List<String> servicosXAdicionais() {
        List<String> linhas = new ArrayList<String>();
        for (String codigo : lista("servicos")) {
            for (String adicional : adicionaisDoServico(codigo)) {
                linhas.add(codigo + ";" + campos("servico." + codigo)[1] + ";" + adicional);
            }
        }
        return linhas;
    }

    EnderecoERP endereco(String cep) {
        String[] e = campos("cep." + cep);
        if (e == null) {
            return null;
        }
        EnderecoERP endereco = new EnderecoERP();
        endereco.setEnd(e[0]);
        endereco.setBairro(e[1]);
        endereco.setCidade(e[2]);
        endereco.setUf(e[3]);
        endereco.setComplemento(e[4]);
        endereco.setCep(cep);
        return endereco;
    }

    private XMLGregorianCalendar data(String ddMMyyyy) {
        try {
            Date data = new SimpleDateFormat("dd/MM/yyyy").parse(ddMMyyyy);
            GregorianCalendar calendario = new GregorianCalendar();
            calendario.setTime(data);
            return datas.newXMLGregorianCalendar(calendario);
        } catch (ParseException ex) {
            throw new IllegalStateException("data inválida em cliente.properties: " + ddMMyyyy);
        }
    }
}
