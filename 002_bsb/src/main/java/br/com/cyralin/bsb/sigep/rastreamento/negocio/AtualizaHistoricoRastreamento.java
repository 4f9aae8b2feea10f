/*
 * Fetches tracking events from the SRO server in batches and rewrites the stored history of each
 * label the server answers. execute cuts the list into batches of the configured size. consultaSRO
 * posts each batch and returns the parsed XML, or throws. gravaHistorico deletes a label's old
 * events and saves the answered ones in a transaction. The address, credentials and batch size
 * come from the shared SessaoLogin session, and every write goes through the EntityManager given
 * to the constructor. An exception in a later batch propagates out, while labels from earlier
 * batches stay rewritten.
 */
package br.com.cyralin.bsb.sigep.rastreamento.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.HistoricoRastreamentoDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Etiqueta;
import br.com.cyralin.bsb.sigep.banco.modelo.HistoricoRastreamento;
import br.com.cyralin.bsb.sigep.banco.modelo.HistoricoRastreamentoPK;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.proxy.ProxyConfiguracoes;
import br.com.cyralin.bsb.sigep.rastreamento.exceptions.CriaConexaoException;
import br.com.cyralin.bsb.sigep.rastreamento.exceptions.ErroSROException;
import br.com.cyralin.bsb.sigep.rastreamento.exceptions.ObterFluxoException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Asks the tracking server (SRO, setting sro.Endereco) for the whole history of the given labels
 * and replaces their stored HistoricoRastreamento rows with the events it answers.
 *
 * Request: HTTP POST to sro.Endereco, form-encoded (UTF-8) fields usuario (sro.Usuario), senha
 * (sro.Senha) and objetos (up to sro.ObjetosPorConsulta label numbers, comma-separated).
 * Answer: HTTP 200 with the XML
 * &lt;sro&gt;&lt;objeto&gt;&lt;numero/&gt;&lt;evento&gt;&lt;data/&gt;&lt;hora/&gt;&lt;descricao/&gt;&lt;local/&gt;
 * &lt;recebedor/&gt;&lt;documento/&gt;&lt;comentario/&gt;&lt;/evento&gt;*&lt;/objeto&gt;*&lt;/sro&gt;,
 * events oldest first; labels the server does not know are left out. A refused query (wrong user
 * or password, bad request) is answered with &lt;sro&gt;&lt;erro&gt;message&lt;/erro&gt;&lt;/sro&gt;.
 */
public class AtualizaHistoricoRastreamento {

    /**
     * gravaHistorico begins and commits its own transactions on this manager, so no transaction
     * may be active on it when execute runs.
     */
    private EntityManager em;
    /**
     * Session singleton that supplies the SRO address, user, password and batch size.
     */
    private SessaoLogin sl = SessaoLogin.getInstancia();

    public AtualizaHistoricoRastreamento(EntityManager em) {
        this.em = em;
    }

    /**
     * Returns how many of the given labels the SRO answered with at least one event.
     */
    public int execute(List<Etiqueta> etiquetas) throws MalformedURLException, CriaConexaoException, ObterFluxoException,
            ErroSROException, Exception {
        return execute(etiquetas, true);
    }

    /**
     * historicoCompleto false keeps only the last answered event of each label.
     */
    public int execute(List<Etiqueta> etiquetas, boolean historicoCompleto) throws MalformedURLException, CriaConexaoException,
            ObterFluxoException, ErroSROException, Exception {
        int qtdRastreados = 0;
        // Clamped to at least 1. A zero or negative setting would otherwise leave i unchanged and
        // loop forever.
        int porConsulta = Math.max(1, sl.getSroObjetosPorConsulta());
        // Example: 120 labels at 50 per query give batches 0–49, 50–99 and 100–119, so three
        // requests.
        for (int i = 0; i < etiquetas.size(); i += porConsulta) {
            // Keyed by number so each answered numero can be matched back to its label. A number
            // that appears twice in a batch keeps only its last Etiqueta, but is sent twice.
            Map<String, Etiqueta> lote = new HashMap<String, Etiqueta>();
            StringBuilder objetos = new StringBuilder();
            for (Etiqueta etq : etiquetas.subList(i, Math.min(i + porConsulta, etiquetas.size()))) {
                lote.put(etq.getNumero(), etq);
                // A comma goes only between numbers, giving "A1,A2,A3".
                objetos.append(objetos.length() > 0 ? "," : "").append(etq.getNumero());
            }
            Document resposta = consultaSRO(objetos.toString());

            // getElementsByTagName searches all descendants of the root, not only its direct
            // children.
            NodeList objetosRespondidos = resposta.getDocumentElement().getElementsByTagName("objeto");
            for (int j = 0; j < objetosRespondidos.getLength(); j++) {
                Element objeto = (Element) objetosRespondidos.item(j);
                // A numero that is not in this batch maps to null and is skipped.
                Etiqueta etq = lote.get(texto(objeto, "numero"));
                NodeList eventos = objeto.getElementsByTagName("evento");
                // Labels answered with no events keep their stored history and are not counted.
                if (etq != null && eventos.getLength() > 0) {
                    // Full history starts at index 0; otherwise it starts at the last event. With
                    // 5 events, primeiro is 4, so only the fifth event is saved, as sequence 1.
                    gravaHistorico(etq, eventos, historicoCompleto ? 0 : eventos.getLength() - 1);
                    qtdRastreados++;
                }
            }
        }
        return qtdRastreados;
    }

    private Document consultaSRO(String objetos) throws MalformedURLException, CriaConexaoException, ObterFluxoException,
            ErroSROException {
        // A malformed address fails here, before any proxy setup or connection.
        URL url = new URL(sl.getSroEndereco());
        // The proxy is configured again for every batch, before the connection is opened.
        new ProxyConfiguracoes().configurarProxy();

        HttpURLConnection conexao;
        try {
            // Each value is URL-encoded, so the commas in objetos and any & or = in the password
            // do not split the form fields.
            String corpo = "usuario=" + URLEncoder.encode(sl.getSroUsuario(), "UTF-8")
                    + "&senha=" + URLEncoder.encode(sl.getSroSenha(), "UTF-8")
                    + "&objetos=" + URLEncoder.encode(objetos, "UTF-8");
            conexao = (HttpURLConnection) url.openConnection();
            conexao.setRequestMethod("POST");
            conexao.setDoOutput(true);
            conexao.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conexao.connect();
            OutputStream os = conexao.getOutputStream();
            os.write(corpo.getBytes("UTF-8"));
            // Closing the stream completes the request body before the response code is read.
            os.close();
        } catch (IOException ex) {
            throw new CriaConexaoException("Falha ao conectar em " + url + ": " + ex.getMessage(), ex);
        }

        byte[] xml;
        try {
            // The ErroSROException is not an IOException, so it skips the catch below. The finally
            // block still disconnects.
            int codigo = conexao.getResponseCode();
            if (codigo != HttpURLConnection.HTTP_OK) {
                throw new ErroSROException("HTTP " + codigo + " " + conexao.getResponseMessage());
            }
            InputStream is = conexao.getInputStream();
            // The whole body is read into memory, so parsing does not need the connection, which
            // finally closes.
            xml = is.readAllBytes();
            is.close();
        } catch (IOException ex) {
            throw new ObterFluxoException("Falha na leitura da resposta do SRO: " + ex.getMessage(), ex);
        } finally {
            // Runs on success, on a non-200 code and on a read failure alike.
            conexao.disconnect();
        }

        Document documento;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // External entities and external DTD loading are switched off, so parsing only reads
            // the bytes already received.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            documento = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        } catch (Exception ex) {
            throw new ErroSROException("Resposta do SRO inválida", ex);
        }
        // An erro element anywhere under the root fails the whole batch with the server's message,
        // before anything for that batch is saved.
        NodeList erro = documento.getDocumentElement().getElementsByTagName("erro");
        if (erro.getLength() > 0) {
            throw new ErroSROException(erro.item(0).getTextContent().trim());
        }
        return documento;
    }

    /**
     * Removes the label's stored events, then saves the answered ones from index primeiro on in one
     * transaction, with sequence 1..n in the answer's order, so the last one is the latest event.
     */
    private void gravaHistorico(Etiqueta etq, NodeList eventos, int primeiro) throws Exception {
        HistoricoRastreamentoDAO historicoDAO = new HistoricoRastreamentoDAO(em);
        // Old rows and the in-memory list are cleared first, so the new sequence numbers 1..n
        // start fresh for this label.
        historicoDAO.removeHistoricos(etq);
        etq.getRastreamento().clear();
        try {
            em.getTransaction().begin();
            for (int i = primeiro; i < eventos.getLength(); i++) {
                Element evento = (Element) eventos.item(i);
                HistoricoRastreamento hr = new HistoricoRastreamento();
                // The sequence counts from the first saved event: with primeiro 4, event index 4
                // gets sequence 1.
                hr.setHistoricoRastreamentoPK(new HistoricoRastreamentoPK(etq.getId(), (long) (i - primeiro + 1)));
                hr.setEtiqueta(etq);
                hr.setNumero(etq.getNumero());
                hr.setData(texto(evento, "data"));
                hr.setHora(texto(evento, "hora"));
                hr.setDescricao(texto(evento, "descricao"));
                hr.setLocal(texto(evento, "local"));
                hr.setRecebedor(texto(evento, "recebedor"));
                hr.setDocumento(texto(evento, "documento"));
                hr.setComentario(texto(evento, "comentario"));
                historicoDAO.adiciona(hr);
                // Keeps the label's in-memory list in step with the rows being added.
                etq.getRastreamento().add(hr);
            }
            em.getTransaction().commit();
        } catch (Exception ex) {
            // Rollback only if the transaction is still active, since a failed commit can leave it
            // inactive. The exception is then rethrown to execute's caller.
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            throw ex;
        }
    }

    /**
     * Text of the first child element with that name, or "" when there is none.
     */
    private String texto(Element pai, String nome) {
        NodeList nos = pai.getElementsByTagName(nome);
        // The search covers descendants, so the first match at any depth wins. A missing element
        // gives "", so the setters never receive null.
        return nos.getLength() > 0 ? nos.item(0).getTextContent().trim() : "";
    }
}
