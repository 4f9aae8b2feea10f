/*
 * Substituto pequeno, escrito para este projeto, do servidor de rastreamento (SRO) que o Sigep
 * consulta por HTTP (rastreamento.negocio.AtualizaHistoricoRastreamento). Não é o servidor real.
 *
 * Pedido: POST em http://localhost:<porta>/sro_bin/sroii_xml.eventos, formulário (UTF-8) com
 * usuario, senha e objetos (números das etiquetas, com dígito, separados por vírgula).
 * Resposta: <sro><objeto><numero/><evento><data/><hora/><descricao/><local/><recebedor/><documento/>
 * <comentario/></evento>...</objeto>...</sro>, eventos do mais antigo ao mais novo; objetos que ele
 * não conhece ficam de fora. Usuário ou senha errados, ou pedido sem objetos: <sro><erro>motivo</erro></sro>.
 *
 * Objetos conhecidos: as etiquetas das PLPs fechadas pelo substituto do AtendeCliente
 * (AtendeClienteSubstituto.etiquetasFechadas()), que o main publica no mesmo processo. Eventos: o
 * substituto os grava ele mesmo. Na primeira consulta de um objeto conhecido grava "Objeto postado";
 * depois, em cada consulta, se já passou o intervalo desde o último evento gravado, grava o passo
 * seguinte (encaminhado, saiu para entrega, entregue), até a entrega. Data e hora são as da consulta.
 *
 * Uso: java -cp Servidores.jar stubs.sro.SroSubstituto [portaSro [portaAtendeCliente [usuario [senha
 * [minutosEntreEventos]]]]] (padrões: 18091, 18090, ECT, SRO, 1). No Sigep: sro.Endereco =
 * http://localhost:<portaSro>/sro_bin/sroii_xml.eventos, sro.Usuario e sro.Senha iguais aos daqui,
 * Endereco.WSDL = o endereço do AtendeCliente + "?wsdl".
 */
package stubs.sro;

import br.com.cyralin.bsb.sigep.banco.modelo.Etiqueta;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.atendecliente.AtendeClienteSubstituto;

public class SroSubstituto {

    public static final String CAMINHO = "/sro_bin/sroii_xml.eventos";

    /** Passos de um objeto, na ordem: descrição e local. */
    private static final String[][] PASSOS = {
        {"Objeto postado", "AGENCIA DE POSTAGEM"},
        {"Objeto encaminhado", "CENTRO DE TRATAMENTO"},
        {"Objeto saiu para entrega ao destinatário", "CENTRO DE DISTRIBUICAO"},
        {"Objeto entregue ao destinatário", "CENTRO DE DISTRIBUICAO"}};

    private final String usuario;
    private final String senha;
    private final long intervaloMs;
    /** Eventos gravados por número de etiqueta: data, hora, descrição, local. */
    private final Map<String, List<String[]>> eventos = new HashMap<String, List<String[]>>();
    /** Hora (ms) do último evento gravado, por número de etiqueta. */
    private final Map<String, Long> ultimoEvento = new HashMap<String, Long>();
    private HttpServer servidor;

    public SroSubstituto(String usuario, String senha, long intervaloMs) {
        this.usuario = usuario;
        this.senha = senha;
        this.intervaloMs = intervaloMs;
    }

    public static void main(String[] args) throws IOException {
        int portaSro = args.length > 0 ? Integer.parseInt(args[0]) : 18091;
        int portaAtende = args.length > 1 ? Integer.parseInt(args[1]) : 18090;
        AtendeClienteSubstituto.publica(portaAtende);
        System.out.println("AtendeCliente em http://localhost:" + portaAtende + AtendeClienteSubstituto.CAMINHO + "?wsdl");
        SroSubstituto sro = new SroSubstituto(args.length > 2 ? args[2] : "ECT", args.length > 3 ? args[3] : "SRO",
                (args.length > 4 ? Long.parseLong(args[4]) : 1) * 60000);
        System.out.println("SRO em http://localhost:" + sro.inicia(portaSro) + CAMINHO);
    }

    /** Sobe o servidor na porta dada (0 = uma livre) e devolve a porta. */
    public int inicia(int porta) throws IOException {
        servidor = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
        servidor.createContext(CAMINHO, this::atende);
        servidor.start();
        return servidor.getAddress().getPort();
    }

    public void para() {
        servidor.stop(0);
    }

    private void atende(HttpExchange troca) throws IOException {
        Map<String, String> campos = new HashMap<String, String>();
        for (String par : new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int igual = par.indexOf('=');
            if (igual > 0) {
                campos.put(URLDecoder.decode(par.substring(0, igual), "UTF-8"), URLDecoder.decode(par.substring(igual + 1), "UTF-8"));
            }
        }
        String resposta;
        if (!usuario.equals(campos.get("usuario")) || !senha.equals(campos.get("senha"))) {
            resposta = "<erro>Usuário ou senha inválidos</erro>";
        } else if (!"POST".equals(troca.getRequestMethod()) || campos.get("objetos") == null || campos.get("objetos").trim().isEmpty()) {
            resposta = "<erro>Informe os objetos a rastrear</erro>";
        } else {
            resposta = rastreia(campos.get("objetos").split(","));
        }
        byte[] corpo = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><sro>" + resposta + "</sro>").getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        troca.sendResponseHeaders(HttpURLConnection.HTTP_OK, corpo.length);
        OutputStream os = troca.getResponseBody();
        os.write(corpo);
        os.close();
    }

    private synchronized String rastreia(String[] objetos) {
        List<String> conhecidos = new ArrayList<String>();
        for (String semDigito : AtendeClienteSubstituto.etiquetasFechadas()) {
            conhecidos.add(new Etiqueta(semDigito, 1).getNumero());
        }
        long agora = System.currentTimeMillis();
        StringBuilder xml = new StringBuilder();
        for (String objeto : objetos) {
            String numero = objeto.trim().toUpperCase();
            if (!conhecidos.contains(numero)) {
                continue;
            }
            List<String[]> lista = eventos.computeIfAbsent(numero, n -> new ArrayList<String[]>());
            if (lista.size() < PASSOS.length && (lista.isEmpty() || agora - ultimoEvento.get(numero) >= intervaloMs)) {
                Date data = new Date(agora);
                lista.add(new String[]{new SimpleDateFormat("dd/MM/yyyy").format(data), new SimpleDateFormat("HH:mm").format(data),
                    PASSOS[lista.size()][0], PASSOS[lista.size()][1]});
                ultimoEvento.put(numero, agora);
            }
            xml.append("<objeto><numero>").append(numero).append("</numero>");
            for (String[] e : lista) {
                xml.append("<evento><data>").append(e[0]).append("</data><hora>").append(e[1]).append("</hora><descricao>")
                        .append(e[2]).append("</descricao><local>").append(e[3])
                        .append("</local><recebedor/><documento/><comentario/></evento>");
            }
            xml.append("</objeto>");
        }
        return xml.toString();
    }
}
