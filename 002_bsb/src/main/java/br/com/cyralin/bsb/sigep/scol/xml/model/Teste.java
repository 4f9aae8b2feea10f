/*
 * Builds a sample reverse logistics request with one recipient and one collection, with sender,
 * label and one product description, then prints its XStream XML to standard output.
 */
package br.com.cyralin.bsb.sigep.scol.xml.model;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;

import java.util.ArrayList;
import java.util.List;

public class Teste {

public static void main(String[] args) {
       LogisticaReversa lr = new LogisticaReversa();


       lr.setTipoArquivo("logisticareversa");
       lr.setVersaoArquivo("3.0");
       lr.setCodigoAdministrativo("123456");
       lr.setContrato("789456");
       lr.setCodigoServico("654789");
       lr.setCartao("1234567890");

       Pessoa destinatario = new Pessoa();
       destinatario.setNome("Fulano Exemplo");
       destinatario.setLogradouro("Rua Exemplo");
       destinatario.setNumero("100");
       destinatario.setComplemento("Bloco A");
       destinatario.setBairro("Bairro Exemplo");
       destinatario.setCidade("São Luís");
       destinatario.setUf("MA");
       destinatario.setCep("65000000");
       destinatario.setDdd("98");
       destinatario.setTelefone("30000000");
       destinatario.setEmail("fulano@exemplo.example");

       lr.setDestinatario(destinatario);

       List<Coleta> coletasSolicitadas = new ArrayList<Coleta>();

       Coleta c1 = new Coleta();
       c1.setTipo("C");
       c1.setIdCliente("41210");
       c1.setSimult("S");
       c1.setValorDeclarado("520.70");
       c1.setDescricao("Instruções para coleta");
       c1.setCklist("1482618946");

       Pessoa remetente = new Pessoa();
       remetente.setNome("Fulano Exemplo");
       remetente.setLogradouro("Rua Exemplo");
       remetente.setNumero("100");
       remetente.setComplemento("Bloco A");
       remetente.setBairro("Bairro Exemplo");
       remetente.setCidade("São Luís");
       remetente.setUf("MA");
       remetente.setCep("65000000");
       remetente.setDdd("98");
       remetente.setTelefone("30000000");
       remetente.setEmail("fulano@exemplo.example");

       c1.setRemetente(remetente);

       // Empty strings still produce empty elements, while fields left null, such as Envio's other
       // fields, are left out of the XML.
       c1.setObservacao("");

       Envio envio = new Envio();
       envio.setEtiqueta("EC123456789BR");
       c1.setEnvio(envio);

       c1.setQuantidadeCaixas("");

       // Descricao entries sit inside Produto, which sits inside the Coleta.
       List<Descricao> descs = new ArrayList<Descricao>();
       Descricao desc = new Descricao();
       desc.setCodigo("845456");
       desc.setTipo("tipo");
       desc.setQuantidade("5");
       descs.add(desc);

       Produto prod = new Produto();
       prod.setDescricoes(descs);

       c1.setProduto(prod);


       coletasSolicitadas.add(c1);
       lr.setColetasSolicitadas(coletasSolicitadas);


        // The replacer writes underscores in aliases like id_cliente as a single underscore
        // instead of XStream's escaped double form.
        XStream xStream = new XStream(new DomDriver("UTF-8", new XmlFriendlyReplacer("__", "_")));

        boolean usaAnotacao = true;
        // Autodetection has to be enabled before toXML so the @XStreamAlias annotations on each
        // class are read as that class is met; without it class and field names would appear
        // unchanged.
        xStream.autodetectAnnotations(usaAnotacao);
        System.out.println(xStream.toXML(lr));
    }
}
