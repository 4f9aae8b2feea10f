/*
 * Builds cash-on-delivery report rows and exports them to CSV. buscaPagamentoEntrega takes a
 * PagamentoEntrega used as a filter form and turns its non-null fields into an HQL query over
 * ObjetoPostal records whose service has pagamentoNaEntrega set. It then asks a web service for
 * the same contract, date range and label, unmarshals the XML reply into a CorreiosLog, and merges
 * the last status and vale postal value into each row by label number. exportarCSV writes such
 * rows to a semicolon-separated ISO-8859-1 file and reports the outcome as a message string
 * instead of throwing. The shared mapa field holds the query parameters and is cleared at the
 * start of every search.
 */
package br.com.cyralin.bsb.sigep.pagamentoEntrega;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.dao.ObjetoPostalDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Contrato;
import br.com.cyralin.bsb.sigep.banco.modelo.Etiqueta;
import br.com.cyralin.bsb.sigep.banco.modelo.HistoricoRastreamento;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.banco.modelo.Servico;
import br.com.cyralin.bsb.sigep.banco.negocio.ContratoController;
import br.com.cyralin.bsb.sigep.banco.negocio.InterfaceController;
import br.com.cyralin.bsb.sigep.banco.negocio.WebServiceClientController;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.rastreamento.EtiquetaVisual;
import br.com.cyralin.bsb.sigep.util.InterfaceObserver;
import br.com.cyralin.bsb.sigep.util.SigepMapaBanco;
import br.com.cyralin.bsb.sigep.webservices.SigepWebService;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.persistence.EntityManager;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.jdesktop.application.Action;

public class PagamentoEntregaController implements InterfaceController<PagamentoEntrega> {

    SessaoLogin sl = SessaoLogin.getInstancia();
    private EntityManager em;
    private int numObjeto;
    private String nomPasta = "";
    

     /**
      * Column titles for a tracking history table, paired index by index with the getter names in
      * the next array, so Data goes with getData and Unidade with getLocal; both arrays must keep
      * the same length and order.
      */
     private String[] tabHistoricoRastreamentoDescricao = {"Data", "Hora", "Evento", "Unidade"};
    private String[] tabHistoricoRastreamentoGet = {"getData", "getHora", "getDescricao", "getLocal"};

    private List<HistoricoRastreamento> listaHR = new ArrayList<HistoricoRastreamento>();
    Etiqueta etiquetaRastreamento;
    private List<EtiquetaVisual> ev;
    private GenericDAO<PagamentoEntrega> gd;
    private ObjetoPostalDAO objetoPostalDAO;
    CopyOnWriteArrayList<InterfaceObserver<Servico>> observadores = new CopyOnWriteArrayList<InterfaceObserver<Servico>>();

    /**
     * Named parameters for the HQL built in buscaPagamentoEntrega; every key put here must match a
     * :name placeholder in the query text.
     */
    HashMap<String, Object> mapa = new HashMap<String, Object>();

    // Construtor que recebe um mapa do hibernate
    public PagamentoEntregaController(Map mapa) throws ConexaoException {
        this.em = em;
        // The DAO opens the persistence unit SigepPU with the property map passed in, and the
        // ConexaoException declared by the constructor covers a failure there.
        this.gd = new GenericDAO<PagamentoEntrega>("SigepPU", mapa);
            objetoPostalDAO = new ObjetoPostalDAO(em);
    }

    // Lista da tabela de contratos
    @Action
    public ArrayList<Contrato> listaContratos() {
        ContratoController contrato;
        ArrayList<Contrato> listaContrato = null;
        try {
            // If building the ContratoController throws, listaContrato is still null and null is
            // returned; if getTodos or the cast fails afterwards, the empty list created just
            // below is returned instead.
            contrato = new ContratoController(SigepMapaBanco.getMapa());
            listaContrato = new ArrayList<Contrato>();
            listaContrato = (ArrayList<Contrato>) contrato.getTodos();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return listaContrato;
    }

    public ArrayList buscaPagamentoEntrega(PagamentoEntrega pagamentoEntrega) {
        // Lista todos os objetos que tem servico com pagamento na entrega,
        // considerando que o servico de pagamento na entrega já cadastrou
        // a etiqueta

        // Junta todos os campos informados pelo usuario no where e suas respectivas variaveis para comparacao depois que o metodo da lista de pagamentoEntrega
        String parametrosSQL = "";
        // Copies of the filter values for the web service call; a filter that is not set leaves an
        // empty string or a null date here.
        String contrato = "";
        Date dataInicio = null;
        Date dataFim = null;
        String etiqueta = "";
        // The map is a field reused by every search, so it is emptied first to keep keys from an
        // earlier search out of this query's parameters; pagEntrega=true is always bound.
        mapa.clear();
        mapa.put("pagEntrega", true);
        
        // Each non-null filter adds both a parameter and a matching clause. Example: contrato 123
        // and destinatario Silva give parametrosSQL " and o.plp.numeroContrato = :nuContrato and
        // o.nomeDest like :destinatario" with nuContrato=123 and destinatario=%Silva%.
        if (pagamentoEntrega.getContrato() != null) {
            mapa.put("nuContrato", pagamentoEntrega.getContrato());
            parametrosSQL = parametrosSQL + " and o.plp.numeroContrato = :nuContrato";
            contrato = pagamentoEntrega.getContrato();
        }
        if (pagamentoEntrega.getEmissaoInicio() != null) {
            mapa.put("emissaoInicio", pagamentoEntrega.getEmissaoInicio());
            parametrosSQL = parametrosSQL + " and o.plp.dataPostagem >= :emissaoInicio";
            dataInicio = pagamentoEntrega.getEmissaoInicio();
        }
        if (pagamentoEntrega.getEmissaoFim() != null) {
            mapa.put("emissaoFim", pagamentoEntrega.getEmissaoFim());
            parametrosSQL = parametrosSQL + " and o.plp.dataPostagem <= :emissaoFim";
            dataFim = pagamentoEntrega.getEmissaoFim();
        }
        if (pagamentoEntrega.getDestinatario() != null) {
            // The percent signs on both sides make like match the name anywhere in the field, not
            // only as a prefix.
            mapa.put("destinatario", "%" + pagamentoEntrega.getDestinatario() + "%");
            parametrosSQL = parametrosSQL + " and o.nomeDest like :destinatario";
        }
        if (pagamentoEntrega.getRemetente() != null) {
            mapa.put("remetente", "%" + pagamentoEntrega.getRemetente() + "%");
            parametrosSQL = parametrosSQL + " and o.plp.nomeRem like :remetente";
        }
        if (pagamentoEntrega.getNumeroPLP() != null) {
            mapa.put("nuPLP", pagamentoEntrega.getNumeroPLP());
            parametrosSQL = parametrosSQL + " and o.plp.idPlpMaster = :nuPLP";
        }
        if (pagamentoEntrega.getNumeroObjeto() != null) {
            mapa.put("nuObjeto", pagamentoEntrega.getNumeroObjeto());
            // Filtra pela etiqueta em uma subconsulta
            parametrosSQL = parametrosSQL + " and o.id in (select e.objetoPostal from etiqueta e where numero = :nuObjeto)";
            etiqueta = pagamentoEntrega.getNumeroObjeto();
        }
        
        // Lista todos os objetos com servico de destinatario a pagar

        ArrayList<ObjetoPostal> listaObjetoPostal = (ArrayList<ObjetoPostal>) gd.execQuery("select o from ObjetoPostal o " + "left join fetch o.servico left join fetch o.plp left join fetch o.etiquetas " + "where o.servico.pagamentoNaEntrega = :pagEntrega " + parametrosSQL, mapa);
        WebServiceClientController wscc;
        // Returned as built so far even when a later step fails, so the caller gets an empty or
        // partial list rather than null.
        ArrayList<PagamentoEntrega> listaPagamentoEntrega = new ArrayList<PagamentoEntrega>();
        try {
            wscc = new WebServiceClientController();
            SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
            String xml = "";
            CorreiosLog correiosLog = null;
            // Web service entries keyed by label number; if two entries share a label, the later
            // one replaces the earlier.
            HashMap<String, Objeto_Postal> listaPesquisa = new HashMap<String, Objeto_Postal>();

            // Executa chamada ao webservice
            try {
                // SimpleDateFormat.format throws on a null date, so without both emission dates,
                // or on any web service or unmarshal error, the empty catch below leaves
                // correiosLog null and the rows are built from database data only.
                xml = wscc.buscaPagamentoEntrega(SigepWebService.EnderecoWsdl(), contrato, fmt.format(dataInicio), fmt.format(dataFim), etiqueta);
                if (xml.isEmpty() == false) {
                    // Desserializa o arquivo e monta o postObjeto
                    JAXBContext jaxbContext = JAXBContext.newInstance(CorreiosLog.class);
                    Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
                    StringReader arqXml = new StringReader(xml);
                    correiosLog = (CorreiosLog) jaxbUnmarshaller.unmarshal(arqXml);
                    // Inicia lista de pesquisa
                    Objeto_Postal op;
                    // Indexes every unmarshalled entry by label so each database row can find its
                    // match in one lookup further down.
                    for (Iterator it = correiosLog.getListaObjetos().iterator(); it.hasNext();) {
                        op = (Objeto_Postal) it.next();
                        listaPesquisa.put(op.getNumero_etiqueta(), op);
                    }
                }
            } catch (Exception ex) {
            }
            // Inicia listaCorreiosLog
            for (ObjetoPostal op : listaObjetoPostal) {
                // Uma linha que falha é descartada e o laço segue com o próximo objeto.
                try {
                    PagamentoEntrega pagEntrega = new PagamentoEntrega();
                    if (op.getPlp().getId()
                            .toString() != null) {
                        pagEntrega.setNumeroPLP(op.getPlp().getId().toString());
                    }
                    if (op.getPlp().getNomeRem() != null) {
                        pagEntrega.setRemetente(op.getPlp().getNomeRem());
                    }
                    if (op.getPlp().getNumeroContrato() != null) {
                        pagEntrega.setContrato(op.getPlp().getNumeroContrato());
                    }
                    if (op.getServico() != null) {
                        // The service code is trimmed before it is stored, so padding in the
                        // stored code does not reach the report or the CSV.
                        pagEntrega.setNumeroServico(op.getServico().getCodigo().trim());
                    }
                    // Só a primeira etiqueta é usada.
                    if (op.getEtiquetas().iterator().hasNext() && op.getEtiquetas().iterator().next() != null) {
                        pagEntrega.setNumeroObjeto(((Etiqueta) op.getEtiquetas().iterator().next()).getNumero());
                    }
                    if (op.getDestinatarioNome() != null) {
                        pagEntrega.setDestinatario(op.getDestinatarioNome());
                    }
                    if (op.getLogradouroDest() != null) {
                        pagEntrega.setLogradouro(op.getLogradouroDest());
                    }
                    if (op.getNumeroDest() != null) {
                        pagEntrega.setNumeroEnderecoDestinatario(op.getNumeroDest());
                    }
                    if (op.getBairroDest() != null) {
                        pagEntrega.setBairroDestinatario(op.getBairroDest());
                    }
                    if (op.getCidadeDest() != null) {
                        pagEntrega.setCidadeDestinatario(op.getCidadeDest());
                    }
                    if (op.getUfDest().toString() != null) {
                        pagEntrega.setUfDestinatario(op.getUfDest().toString());
                    }
                    if (correiosLog != null) {
                        // The key is the first label set above; an object with no label leaves
                        // numeroObjeto null, and the lookup then only matches an entry stored
                        // under a null key.
                        Objeto_Postal opVale = listaPesquisa.get(pagEntrega.getNumeroObjeto());
                        if (opVale != null) {
                            // Usa o ultimo status da lista
                            Status status = new Status();
                            // When the status list is null or empty, the loop does not run and the
                            // fields are read from the new Status object created above.
                            if (opVale.getListaStatus() != null) {
                                for (Iterator it = opVale.getListaStatus().iterator(); it.hasNext();) {
                                    status = (Status) it.next();
                                }
                            }
                            pagEntrega.setStatusRemessa(status.getStatus_remessa());
                            pagEntrega.setDataRemessa(status.getData());
                            pagEntrega.setAgenciaEmissora(status.getAgencia_emissora());
                            // A comma decimal becomes a dot before parsing, so 12,50 gives 12.5; a
                            // null or unparsable value throws, and the per-row catch drops this
                            // row.
                            pagEntrega.setValorValePostal(Double.parseDouble(opVale.getValor_vale().replace(",", ".")));
                        } else {
                            // A label missing from the web service reply yields empty texts and
                            // NaN, which the CSV export writes as the text NaN.
                            pagEntrega.setStatusRemessa("");
                            pagEntrega.setDataRemessa("");
                            pagEntrega.setAgenciaEmissora("");
                            pagEntrega.setValorValePostal(Double.NaN);
                        }
                    } else {
                        // With no web service data at all, every row gets the same empty status
                        // fields and NaN value.
                        pagEntrega.setStatusRemessa("");
                        pagEntrega.setDataRemessa("");
                        pagEntrega.setAgenciaEmissora("");
                        pagEntrega.setValorValePostal(Double.NaN);
                    }

                    // Inclui na lista
                  
                    listaPagamentoEntrega.add(pagEntrega);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (ClassCastException ex) {
        } catch (Exception ex) {
        }
        return listaPagamentoEntrega;
    }

    private List buscaServicosPorCategoria(HashMap<String, Object> mapa) {

        // The map passed in must hold the pagEntrega key, and only services not marked desativado
        // are returned.
        List<PagamentoEntrega> lista = gd.execQuery("select o from Servico as o where o.desativado = false and o.pagamentoNaEntrega = :pagEntrega", mapa);
        // A null query result becomes an empty list, so observers and the caller never receive
        // null.
        if (lista == null) {
            lista = new ArrayList<PagamentoEntrega>();
        }
        
         // Every registered observer gets the loaded list through tudoCarregado; the copy-on-write
         // list lets observers be added or removed while this loop runs.
         for (InterfaceObserver<Servico> observador : observadores) {
            observador.tudoCarregado((List<Servico>) (List) lista);
        }
        
        return lista;
    }

    @Action
     public String exportarCSV(String nomeDiretorio, String nomeArquivo, ArrayList<PagamentoEntrega> listaExportacao) {
        String retorno;
        try {
            // An empty directory name means the process's current directory; a null name throws
            // here and ends in the outer catch's error message.
            if (nomeDiretorio.isEmpty()) {
                nomeDiretorio = new File(".").getAbsolutePath();
            }
            File dir = new File(nomeDiretorio);
            if (!dir.exists()) {
                // mkdirs also creates any missing parent directories; its result is not checked,
                // so a directory that cannot be created shows up later as an IOException when the
                // file is opened.
                dir.mkdirs();
            }
            File file = new File(dir, nomeArquivo);
            BufferedWriter bw = null;

                try {
                    
                   // The false flag truncates an existing file of the same name instead of
                   // appending to it.
                   OutputStream os = new FileOutputStream(file, false);
              
                   OutputStreamWriter osw = new OutputStreamWriter(os,"ISO-8859-1");
                   bw = new BufferedWriter(osw);
                   
                   // Header with fifteen quoted columns separated by semicolons, in the same order
                   // as the fields written for each row.
                   bw.write("\"Plp\";\"Remetente\";\"Número do Contrato\";\"Serviço de Encomenda\";\"Número da Etiqueta da Encomenda\";\"Nome Destinatário\";\"Logradouro Destinatário\";\"Numero endereço Destinatario\";\"Bairro Destinatário\";\"Cidade Destinatário\";\"Uf\";\"Status da remessa\";\"Data\";\"Agência Emissora\";\"Valor Vale Potal\"");
                   bw.newLine();
    
                    for (PagamentoEntrega pagamentoEntrega : listaExportacao) {
                        // A null text field is written as the word null; a null valorValePostal
                        // throws on toString, and that exception passes the IOException catch to
                        // the outer catch, giving the error message.
                        bw.append("\"" + pagamentoEntrega.getNumeroPLP() + "\";" + "\"" + pagamentoEntrega.getRemetente() + "\";" + "\"" + pagamentoEntrega.getContrato()+ "\";" + "\"" + pagamentoEntrega.getNumeroServico() + "\";" + "\"" + pagamentoEntrega.getNumeroObjeto() + "\";" + "\"" + pagamentoEntrega.getDestinatario() + "\";" + "\"" + pagamentoEntrega.getLogradouro() + "\";" + "\"" + pagamentoEntrega.getNumeroEnderecoDestinatario() + "\";" + "\"" + pagamentoEntrega.getBairroDestinatario() + "\";" + "\"" + pagamentoEntrega.getCidadeDestinatario() + "\";" + "\"" + pagamentoEntrega.getUfDestinatario() + "\";" + "\"" + pagamentoEntrega.getStatusRemessa() + "\";" + "\"" + pagamentoEntrega.getDataRemessa() + "\";" + "\"" + pagamentoEntrega.getAgenciaEmissora() + "\";" + "\"" + pagamentoEntrega.getValorValePostal().toString() + "\"");          
                        bw.newLine();
                    }
                    // On success the writer is closed here and again in finally; closing a
                    // BufferedWriter a second time has no effect.
                    bw.close();
                    retorno = "Arquivo Gerado com Sucesso";
                } catch (IOException ex) {
                    retorno = "Erro ao gerar o arquivo";
                } finally {
                    // Closes the file even when writing failed, and an error while closing is
                    // ignored so the message already chosen is kept.
                    if (bw != null) {
                        try {
                            bw.close();
                        } catch (IOException ex) {
                        }
                    }
                }
                
        } catch (Exception ex) {
             // Catches what is not an IOException, such as a null argument, and returns the same
             // error message.
             retorno = "Erro ao gerar o arquivo";
        }
        return retorno;
    }

    /**
     * This operation and the three below it only throw UnsupportedOperationException, so code
     * holding this class as an InterfaceController must not call them.
     */
    @Override
    public void excluir(PagamentoEntrega obj) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void salvar(PagamentoEntrega obj) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Collection<PagamentoEntrega> getTodos() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public PagamentoEntrega findById(PagamentoEntrega obj) {
        throw new UnsupportedOperationException("Not supported yet.");
    }        
}
