/*
 * Builds JasperReports output for a PLP and its postal objects: label lists, a service voucher, a
 * simple-letter slip, AR notices, envelopes, rótulos, LR identification sheets and tracking
 * histories. Every public method except the tracking-history PDF export first calls
 * recuperaPreferencias to set the output folder from the login session. Each method then builds an
 * array or collection of beans and a parameter map, and fills the compiled .jasper through
 * preenche. Most then write HTML into that folder and open a JasperViewer. The fields reportDest,
 * virtualizer and listaGrupoObjetos are rewritten on each call rather than handed between methods.
 */
package br.com.cyralin.bsb.sigep.report;

import br.com.cyralin.bsb.sigep.banco.dao.ChancelaDAO;
import br.com.cyralin.bsb.sigep.banco.dao.EtiquetaDAO;
import br.com.cyralin.bsb.sigep.banco.dao.PessoaDAO;
import br.com.cyralin.bsb.sigep.banco.dao.PlpDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Chancela;
import br.com.cyralin.bsb.sigep.banco.modelo.Etiqueta;
import br.com.cyralin.bsb.sigep.banco.modelo.GrupoObjetos;
import br.com.cyralin.bsb.sigep.banco.modelo.HistoricoRastreamento;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.modelo.Plp;
import br.com.cyralin.bsb.sigep.banco.modelo.Servico;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ErroMontagemRelatorio;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.PastaRelatorioIndefinida;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.plp.janela.SelecionaObjetoPostalView;
import br.com.cyralin.bsb.sigep.report.util.TotalizadorPLP;
import br.com.cyralin.bsb.sigep.util.Calendario;
import br.com.cyralin.bsb.sigep.util.CalendarioTela;
import br.com.cyralin.bsb.sigep.util.Formatar;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.sigep.util.RotacaoImagem;

import it.businesslogic.ireport.barcode.BcImage;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.fill.JRSwapFileVirtualizer;
import net.sf.jasperreports.engine.util.JRSwapFile;
import net.sf.jasperreports.view.JasperViewer;

/**
 * <p>
 * Trata-se de uma classe de relatorio. Responsavel por gerar todos os relatorios (JASPER) no
 * sistema.
 * </p>
 */
public class Relatorio {

    /**
     * Output folder set by recuperaPreferencias, with forward slashes and a trailing slash, so
     * "relatorio + .html" can be appended directly.
     */
    String reportDest;
    /**
     * Replaced with a new swap-file virtualizer by the envelope, rótulo and LR identification
     * methods before each fill.
     */
    private JRSwapFileVirtualizer virtualizer;
    /**
     * Login session singleton taken when the object is built; its getRelatorio value is the only
     * source of the output folder.
     */
    SessaoLogin sl = SessaoLogin.getInstancia();
    // variaveis de campo de classe, utilizadas para armazenar os agrupamentos de remessas
    // agrupadas
    // de PACs e SEDEXs, para calculo dos volumes de cada lote de objetos para o mesmo endereco.
    private List<GrupoObjetos> listaGrupoObjetos = null;
    public static int respostaAgrupamento = 1;
    private EntityManager em;
    private EtiquetaDAO etiquetaDAO;

    /**
     * The EntityManager is kept for the DAOs and for the transaction that imprimeRotuloReport
     * opens when it saves a chosen posting date.
     */
    public Relatorio(EntityManager em) {
        this.em = em;
        etiquetaDAO = new EtiquetaDAO(em);
    }

    /**
     * M\u00E9todo que imprime as etiquetas relacionadas a uma PLP
     *
     * @param plp
     * @param relatorio
     * @throws PastaRelatorioIndefinida
     * @throws ErroMontagemRelatorio
     */
    public void imprimePlpReport(Plp plp, String relatorio)
            throws PastaRelatorioIndefinida, ErroMontagemRelatorio {
        try {
            String etiquetaPesquisa;
            HashMap<String, Object> mapa;
            String ordem;

            etiquetaPesquisa = " left outer join o.objetoPostal p  left outer join p.plp q  where q.id = :idPlp ";
            mapa = new HashMap<>();
            mapa.put("idPlp", plp.getId());
            ordem = " order by o.numero ";

            // Must run before destino is built, because destino reads reportDest. It also creates
            // the folder, even when the method returns early below.
            this.recuperaPreferencias();
            String destino = this.reportDest + relatorio + ".html";

            Collection<ObjetoPostal> objetosPostais = plp.getObjetosPostais();

            // A PLP without objects produces no report and no error.
            if (objetosPostais == null || objetosPostais.isEmpty()) {
                return;
            }
            List<Etiqueta> dados = new ArrayList<Etiqueta>();

            for (ObjetoPostal op : objetosPostais) {
                // The cast assumes getEtiquetas returns a List; any other collection fails here
                // and is reported as ErroMontagemRelatorio by the generic catch.
                List<Etiqueta> etiquetas = (List<Etiqueta>) op.getEtiquetas();
                dados.addAll(etiquetas);
            }

            // The trimmed label numbers feed TotalizadorPLP, whose text goes to the report as the
            // "totalizador" parameter.
            List<String> etiquetas = new ArrayList<String>();
            for (Etiqueta etq : dados) {
                etiquetas.add(etq.getNumero().trim());
            }

            String totalizador = TotalizadorPLP.GeraTotalizador(etiquetas);

            // This instance first checks whether the service uses grouped shipping. It is then
            // reused as the first group, after removerTodos clears it.
            GrupoObjetos grupo = new GrupoObjetos();
            ArrayList<ObjetoPostal> userList = new ArrayList<ObjetoPostal>(objetosPostais);

            if (grupo.verificaServicoRemessaAgrupada(userList)) {
                // The list is built from the labels, so an object with two labels is offered to
                // the groups twice.
                List<ObjetoPostal> objsPlp = new ArrayList<ObjetoPostal>();
                for (Etiqueta etq : dados) {
                    objsPlp.add(etq.getObjetoPostal());
                }

                this.listaGrupoObjetos = new ArrayList<GrupoObjetos>();
                for (ObjetoPostal obj : objsPlp) {
                    boolean estaAdicionado = false;

                    if (this.listaGrupoObjetos == null) {
                        this.listaGrupoObjetos = new ArrayList<GrupoObjetos>();
                    }

                    // The first object starts the first group. Later objects go to the first
                    // existing group whose adicionar accepts them, or else open a new group.
                    if (this.listaGrupoObjetos.isEmpty()) {
                        grupo.removerTodos();
                        grupo.adicionar(obj);
                        this.listaGrupoObjetos.add(grupo);
                    } else {
                        for (GrupoObjetos grupoobj : this.listaGrupoObjetos) {
                            if (grupoobj.adicionar(obj)) {
                                estaAdicionado = true;
                                break;
                            }
                        }

                        if (!estaAdicionado) {
                            GrupoObjetos grupoNovo = new GrupoObjetos();
                            grupoNovo.removerTodos();
                            grupoNovo.adicionar(obj);
                            this.listaGrupoObjetos.add(grupoNovo);
                        }
                    }
                }
                // Labels are numbered from 1 within each group in group order, while each object's
                // volume is the number of objects in its group. Example: objects A (one label) and
                // B (two labels) in one group get numbers 1, 2 and 3, and both objects get volume
                // 2.
                for (GrupoObjetos grupoObj : this.listaGrupoObjetos) {
                    int vol = 1;
                    for (ObjetoPostal objGrupo : grupoObj.getObjetosDoGrupo()) {
                        for (Etiqueta etqObjGrupo : objGrupo.getEtiquetas()) {

                            // i tracks the position of etqDados, so dados.get(i) is the matched
                            // entry. Only the first equal label is updated, and vol advances only
                            // on a match.
                            int i = 0;
                            for (Etiqueta etqDados : dados) {
                                if (etqObjGrupo.equals(etqDados)) {
                                    dados.get(i).setNumVolume(vol);
                                    dados.get(i).getObjetoPostal().setVolume(grupoObj.getObjetosDoGrupo().size());
                                    vol++;
                                    break;
                                }
                                i++;
                            }
                        }
                    }
                }

            }
            
            JRBeanCollectionDataSource ds;
            // The rows follow the order in which the objects' labels were concatenated, not the
            // order of the groups.
            ds = new JRBeanCollectionDataSource(dados);

            Map<String, Object> parameters = new HashMap<String, Object>();
            // The logo is passed as a classpath path string for the template to resolve.
            parameters.put("logoCorreios", "br/com/cyralin/bsb/sigep/imagem/LogoECT.jpg");
            parameters.put("totalizador", totalizador);
//Caso a PLP n\u00E3o possua PLP M\u00E3e, enviar seu pr\u00F3prio ID no c\u00F3digo da PLP
            if (plp.getIdPlpMaster() == null) {
                parameters.put("codigoPLP", plp.getId().toString());
            } else {
                parameters.put("codigoPLP", plp.getIdPlpMaster().toString());
            }
            // The barcode encodes the same value as codigoPLP: the master PLP id when there is
            // one, else this PLP's own id.
            BufferedImage bi1 = BcImage.getBarcodeImage(6, plp.getIdPlpMaster() == null ? plp.getId().toString() : plp.getIdPlpMaster(), false, false, null, 0, 0);
            parameters.put("barraPLP", bi1);

            JasperPrint jasperPrint = preenche(relatorio, parameters, ds);
            // The HTML goes to the report folder. The viewer is opened with exit-on-close false,
            // so closing it does not end the application.
            JasperExportManager.exportReportToHtmlFile(jasperPrint, destino);
            JasperViewer.viewReport(jasperPrint, false);

        } catch (JRException ex) {
            // Both catches give the same message, so template failures and data failures can only
            // be told apart by the appended cause message.
            throw new ErroMontagemRelatorio("Houve um erro na montagem do relat\u00f3rio da PLP - " + ex.getMessage());
        } catch (Exception ex) {
            throw new ErroMontagemRelatorio("Houve um erro na montagem do relat\u00f3rio da PLP - " + ex.getMessage());
        }
    }

    /**
     * Voucher variant: the caller supplies both the service rows and the totalizer text, so no
     * labels or groups are built here.
     */
    public void imprimePlpReport(Plp plp, String relatorio, ArrayList<Servico> listaServicosPlp, String totalizador)
            throws PastaRelatorioIndefinida, ErroMontagemRelatorio {
        try {
            this.recuperaPreferencias();

            List<Servico> dados = listaServicosPlp;

            String destino = this.reportDest + relatorio + ".html";

            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(dados);
            Map<String, Object> parameters = new HashMap<String, Object>();

            parameters.put("logoCorreios", "br/com/cyralin/bsb/sigep/imagem/LogoECT.jpg");
            BufferedImage bi1 = BcImage.getBarcodeImage(6, plp.getIdPlpMaster() == null ? plp.getId().toString() : plp.getIdPlpMaster(), false, false, null, 0, 0);
            parameters.put("barraPLP", bi1);
            parameters.put("totalizador", totalizador);
            // The service list and the PLP are also passed as parameters, so the main report and
            // the subreport can both reach them.
            parameters.put("listaServicosPlp", listaServicosPlp);
            parameters.put("plp", plp);
            // This is the URL of the compiled subreport, looked up on the classpath, and not a
            // directory; getResource yields null if the file is absent.
            parameters.put("SUBREPORT_DIR", this.getClass().getResource("/br/com/cyralin/bsb/sigep/report/Plp_voucher_subRel.jasper"));

            JasperPrint jasperPrint = preenche(relatorio, parameters, ds);
            JasperExportManager.exportReportToHtmlFile(jasperPrint, destino);
            JasperViewer.viewReport(jasperPrint, false);

        } catch (JRException ex) {
            throw new ErroMontagemRelatorio("Houve um erro na montagem do relat\u00f3rio da PLP - " + ex.getMessage());
        } catch (Exception ex) {
            throw new ErroMontagemRelatorio("Houve um erro na montagem do relat\u00f3rio da PLP - " + ex.getMessage());
        }
    }

    public void imprimePlpReportCartaSimples(Plp plp, String relatorio)
            throws PastaRelatorioIndefinida, ErroMontagemRelatorio {
        try {
            this.recuperaPreferencias();
            String destino = this.reportDest + relatorio + ".html";

            // The report has exactly one row, a CartaSimples built from the PLP.
            List<CartaSimples> dados = new ArrayList<CartaSimples>();
            CartaSimples carta = new CartaSimples(plp);
            dados.add(carta);

            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(dados);

            Map<String, Object> parameters = new HashMap<String, Object>();
            // This report uses its own simple-letter logo instead of the one shared by the other
            // reports.
            parameters.put("logoCorreios", "br/com/cyralin/bsb/sigep/imagem/logo_carta_simples.jpg");

            JasperPrint jasperPrint = preenche(relatorio, parameters, ds);
            JasperExportManager.exportReportToHtmlFile(jasperPrint, destino);
            JasperViewer.viewReport(jasperPrint, false);

        } catch (JRException ex) {
            throw new ErroMontagemRelatorio("Houve um erro na montagem do relat\u00f3rio da PLP - " + ex.getMessage());
        } catch (Exception ex) {
            throw new ErroMontagemRelatorio("Houve um erro na montagem do relat\u00f3rio da PLP - " + ex.getMessage());
        }
    }

    public void imprimeARReport(Plp plp, String relatorio, SelecionaObjetoPostalView selecaoObjetosPostais,
            Collection<ObjetoPostal> objetosPostais, boolean fechaPlp)
            throws PastaRelatorioIndefinida, ErroMontagemRelatorio {
        try {

            // When the PLP is not being closed, the selection view must hold objects or nothing is
            // printed. When fechaPlp is true the view is never consulted.
            if (!fechaPlp && (selecaoObjetosPostais.getObjetosPostagem() == null
                    || selecaoObjetosPostais.getObjetosPostagem().isEmpty())) {
                return;
            }

            HashMap<String, Object> mapa;
            mapa = new HashMap<String, Object>();
            mapa.put("idPlp", plp.getId());
            this.recuperaPreferencias();
            String destino = this.reportDest + relatorio + ".html";

            Collection dados = new ArrayList();

            // The caller's collection is cast to List and sorted in place, so the caller sees the
            // new order. Any other collection type fails the cast.
            List<ObjetoPostal> objetosPostaisParaOrdenar = (List<ObjetoPostal>) objetosPostais;

            // ordena os objetos pelo numero da primeira etiqueta de cada um
            Collections.sort(objetosPostaisParaOrdenar, new Comparator<ObjetoPostal>() {
                @Override
                public int compare(ObjetoPostal o1, ObjetoPostal o2) {
                    // Objects are ordered by the number of their first label. An object without
                    // labels makes next() throw, and the whole report fails.
                    return o1.getEtiquetas().iterator().next().getNumero().compareTo(o2.getEtiquetas().iterator().next().getNumero());
                }
            });

            for (ObjetoPostal obp : objetosPostaisParaOrdenar) {
                for (Etiqueta etq : obp.getEtiquetas()) {

                    // The AR number drops the first two and last two characters, prefixes "AR" and
                    // appends the first two. Example: "SX123456785BR" becomes "AR123456785SX".
                    // Numbers shorter than four characters throw.
                    String etqTemp = "AR"
                            + etq.getNumero().substring(2, etq.getNumero().length() - 2)
                            + etq.getNumero().substring(0, 2);
                    etq.setNumeroAR(etqTemp);

                }
                // Only each object's first label gets the AR barcode. It is built after the loop
                // so that its numeroAR is already set.
                obp.getEtiquetas().iterator().next().setCodigoBarraAR(BcImage.getBarcodeImage(6, obp.getEtiquetas().iterator().next().getNumeroAR().trim(), false, false, null, 0, 0));
                dados.addAll(obp.getEtiquetas());
            }

            // If no labels were gathered, nothing is filled or shown, although the output folder
            // has already been prepared.
            if (!dados.isEmpty()) {

                JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(dados);

                Map<String, Object> parameters = new HashMap<String, Object>();
                parameters.put("logoCorreios", "br/com/cyralin/bsb/sigep/imagem/LogoECT.jpg");

                JasperPrint jasperPrint = preenche(relatorio, parameters, ds);
                JasperExportManager.exportReportToHtmlFile(jasperPrint, destino);
                JasperViewer.viewReport(jasperPrint, false);
            }

        } catch (JRException ex) {
            throw new ErroMontagemRelatorio("Houve um erro na montagem do relat\u00f3rio de aviso de recebimento - " + ex.getMessage());
        } catch (Exception ex) {
            throw new ErroMontagemRelatorio("Houve um erro na montagem do relat\u00f3rio de aviso de recebimento - " + ex.getMessage());
        }
    }

    public void imprimeEnvelopeReport(
            Plp plp,
            String relatorio,
            Collection<ObjetoPostal> objetosPostais)
            throws PastaRelatorioIndefinida, ErroMontagemRelatorio {
        // The closing date is the PLP's posting date when set, else the inclusion date of its XML
        // file. The formatted closing date is the default posting date.
        Date dataAtual = new Date();
        String dataPostagem = "";

        Date dataFechamento = dataAtual;
        if (plp.getDataPostagem() != null) {
            dataFechamento = plp.getDataPostagem();
        } else {
            dataFechamento = plp.getArquivoXml().getDataInclusao();
        }
        dataPostagem = Calendario.formatarDataDDMMYYYY(dataFechamento);

        // diasFechamento counts days from closing to today and decides whether the user may pick a
        // posting date.
        long diasFechamento = Formatar.diferencaEmDias(Formatar.converteDateToCalendar(dataFechamento),
                Formatar.converteDateToCalendar(dataAtual));

        CalendarioTela calendario = new CalendarioTela(null, true, dataAtual);
        // Example: a PLP closed 3 days ago opens the calendar, while one closed 15 days ago simply
        // prints its closing date.
        if (diasFechamento <= 10) {
            calendario.setVisible(true);
            Date dataSelecionada = calendario.getDataSelecionada();

            // Repeats until the chosen date is not before now and is at most 10 days after
            // closing; the only way out is a valid date. Each rejection shows the same error
            // message and reopens the calendar.
            while (true) {
                if (dataSelecionada.before(dataAtual)) {
                    MudaCorJptionPane.mudaCor("erro", "Selecione uma data maior ou igual a data de hoje que seja menor ou igual a 10 dias posteriores do fechamento da PLP.", "Selecionar Data");

                    calendario.setVisible(true);
                    dataSelecionada = calendario.getDataSelecionada();
                    continue;
                }
                long dias = Formatar.diferencaEmDias(Formatar.converteDateToCalendar(dataFechamento),
                        Formatar.converteDateToCalendar(dataSelecionada));
                if (dias <= 10) {
                    break;
                }
                MudaCorJptionPane.mudaCor("erro", "Selecione uma data maior ou igual a data de hoje que seja menor ou igual a 10 dias posteriores do fechamento da PLP.", "Selecionar Data");

                calendario.setVisible(true);
                dataSelecionada = calendario.getDataSelecionada();
            }

            // Here the chosen date is only printed. Unlike imprimeRotuloReport, it is not saved to
            // the PLP.
            dataPostagem = Calendario.formatarDataDDMMYYYY(dataSelecionada);
        }

        try {
            this.recuperaPreferencias();
            String destino = this.reportDest + relatorio + ".html";

            // The array has one slot per label, the way it is filled.
            Rotulo[] dados = new Rotulo[quantidadeEtiquetas(objetosPostais)];
            Image imagem = null;

            // The sender's logo is used only when its bytes are present and non-empty; otherwise
            // LOGOTIPOCLIENTE is passed as null.
            if (plp.getEnderecoRemetente().getPessoa().getLogosPessoa().getLogomarca() != null
                    && plp.getEnderecoRemetente().getPessoa().getLogosPessoa().getLogomarca().length > 0) {
                imagem = new ImageIcon(plp.getEnderecoRemetente().getPessoa().getLogosPessoa().getLogomarca()).getImage();
            }

            int pos = 0;
            for (ObjetoPostal obj : objetosPostais) {
                for (Etiqueta etq : obj.getEtiquetas()) {

                    // One row per label: the tracking barcode comes from the label number and the
                    // second barcode from the trimmed destination CEP.
                    BufferedImage bi1 = BcImage.getBarcodeImage(6, etq.getNumero(), false, false, null, 0, 0);
                    BufferedImage bi2 = BcImage.getBarcodeImage(5, obj.getCepDest().trim(), false, false, null, 0, 0);
                    // The label's own volume number and the object's label count as the total.
                    // The tracking barcode is rotated 90 degrees for the envelope layout while the
                    // CEP barcode is not.
                    Rotulo rot = new Rotulo(etq.getNumVolume(), obj.getEtiquetas().size(), etq, obj, RotacaoImagem.rotacionar90DX(bi1), bi2, "");
                    dados[pos] = rot;
                    pos++;
                }
            }

            JRBeanArrayDataSource ds = new JRBeanArrayDataSource(dados);
            Map<String, Object> parameters = new HashMap<String, Object>();

            // The swap file lives in the report folder. The virtualizer keeps up to 100 filled
            // pages in memory and owns the swap file it is given.
            JRSwapFile file = new JRSwapFile(this.reportDest, 100, 100);
            this.virtualizer = new JRSwapFileVirtualizer(100, file, true);
            parameters.put("REPORT_VIRTUALIZER", virtualizer);
            ChancelaDAO chancelaDAO = new ChancelaDAO(em);
            // The service stamp is loaded by id through a fresh ChancelaDAO, decoded with ImageIO
            // and rotated like the tracking barcode to match the envelope layout.
            Chancela chancela = chancelaDAO.busca(plp.getServico().getChancela().getId());
            InputStream in = new ByteArrayInputStream(chancela.getChancela());
            BufferedImage logotipoServico = ImageIO.read(in);
            parameters.put("LOGOTIPOSERVICO", RotacaoImagem.rotacionar90DX(logotipoServico));
            parameters.put("LOGOTIPOCLIENTE", imagem);
            // The envelope always receives DATAPOSTAGEM, either the closing date or the date the
            // user chose.
            parameters.put("DATAPOSTAGEM", dataPostagem);

            JasperPrint jasperPrint = preenche(relatorio, parameters, ds);
            JasperExportManager.exportReportToHtmlFile(jasperPrint, destino);
            JasperViewer.viewReport(jasperPrint, false);

        } catch (JRException ex) {
            throw new ErroMontagemRelatorio("Houve um erro na montagem do envelope: " + ex.getMessage());
        } catch (Exception ex) {
            throw new ErroMontagemRelatorio("Houve um erro na montagem do envelope: " + ex.getMessage());
        }
    }

    public boolean imprimeRotuloReport(
            Plp plp,
            String relatorio,
            Collection<ObjetoPostal> objetosPostais)
            throws PastaRelatorioIndefinida, ErroMontagemRelatorio {
        Date dataAtual = new Date();
        String dataPostagem = "";
        // The posting-date dialog applies only to CARTA_REGISTRADA and CARTA_CTR services; other
        // services skip straight to building the rótulos.
        if (plp.getServico().getCategoriaServico() == ParametrosApi.CategoriaServicos.CARTA_REGISTRADA
                || plp.getServico().getCategoriaServico() == ParametrosApi.CategoriaServicos.CARTA_CTR) {

            Date dataFechamento = dataAtual;
            // Unlike the envelope, each fallback is null-checked. With no posting date and no XML
            // inclusion date, the closing date stays today.
            if (plp.getDataPostagem() != null) {
                dataFechamento = plp.getDataPostagem();
            } else {
                if (plp.getArquivoXml() != null) {
                    if (plp.getArquivoXml().getDataInclusao() != null) {
                        dataFechamento = plp.getArquivoXml().getDataInclusao();
                    }
                }
            }
            dataPostagem = Calendario.formatarDataDDMMYYYY(dataFechamento);
            long diasFechamento = Formatar.diferencaEmDias(Formatar.converteDateToCalendar(dataFechamento),
                    Formatar.converteDateToCalendar(dataAtual));

            CalendarioTela calendario = new CalendarioTela(null, true, dataAtual);
            if (diasFechamento <= 10) {
                calendario.setVisible(true);
                Date dataSelecionada = calendario.getDataSelecionada();

                while (true) {
                    if (dataSelecionada.before(dataAtual)) {
                        MudaCorJptionPane.mudaCor("erro", "Selecione uma data maior ou igual a data de hoje que seja menor ou igual a 10 dias posteriores do fechamento da PLP.", "Selecionar Data");

                        calendario.setVisible(true);
                        dataSelecionada = calendario.getDataSelecionada();
                        continue;
                    }
                    long dias = Formatar.diferencaEmDias(Formatar.converteDateToCalendar(dataFechamento),
                            Formatar.converteDateToCalendar(dataSelecionada));
                    if (dias <= 10) {
                        break;
                    }
                    MudaCorJptionPane.mudaCor("erro", "Selecione uma data maior ou igual a data de hoje que seja menor ou igual a 10 dias posteriores do fechamento da PLP.", "Selecionar Data");

                    calendario.setVisible(true);
                    dataSelecionada = calendario.getDataSelecionada();
                }

                dataPostagem = Calendario.formatarDataDDMMYYYY(dataSelecionada);

                // The chosen date is saved to the PLP in its own transaction. This runs outside
                // the try below, so a RuntimeException is rethrown as is after any rollback, not
                // wrapped.
                plp.setDataPostagem(dataSelecionada);

                this.em.getTransaction().begin();
                try {
                    PlpDAO plpDAO = new PlpDAO(em);
                    plpDAO.salva(plp);
                    this.em.getTransaction().commit();
                } catch (RuntimeException e) {
                    if (this.em.getTransaction().isActive()) {
                        this.em.getTransaction().rollback();
                    }
                    throw e;
                }

            }
        }

        try {
            this.recuperaPreferencias();

            String destino = this.reportDest + relatorio + ".html";
            // An empty collection prints nothing, but the method still returns true.
            if (!objetosPostais.isEmpty()) {
                // The groups are rebuilt on every call and only filled for PAC or SEDEX services.
                this.listaGrupoObjetos = new ArrayList<GrupoObjetos>();
                if (plp.getServico().getCategoriaServico().equals(ParametrosApi.CategoriaServicos.PAC)
                        || plp.getServico().getCategoriaServico().equals(ParametrosApi.CategoriaServicos.SEDEX)) {
                    for (ObjetoPostal obj : objetosPostais) {
                        boolean estaAdicionado = false;

                        if (this.listaGrupoObjetos == null) {
                            this.listaGrupoObjetos = new ArrayList<GrupoObjetos>();
                        }

                        if (this.listaGrupoObjetos.isEmpty()) {
                            // A new group is created for each group here, whereas the first
                            // imprimePlpReport reuses its probe group.
                            GrupoObjetos grupo = new GrupoObjetos();
                            grupo.adicionar(obj);
                            this.listaGrupoObjetos.add(grupo);
                        } else {
                            for (GrupoObjetos grupo : this.listaGrupoObjetos) {
                                if (grupo.adicionar(obj)) {
                                    estaAdicionado = true;
                                    break;
                                }
                            }
                            if (!estaAdicionado) {
                                GrupoObjetos grupo = new GrupoObjetos();
                                grupo.adicionar(obj);
                                this.listaGrupoObjetos.add(grupo);
                            }
                        }

                    }
                }

                // The grouped branch fills one slot per grouped object, and the other branch fills
                // one slot per label.
                boolean remessaAgrupada = (plp.getServico().getRemessaAgrupada() != null) && plp.getServico().getRemessaAgrupada().equals("S");
                Rotulo[] dados = new Rotulo[remessaAgrupada ? objetosPostais.size() : quantidadeEtiquetas(objetosPostais)];
                Image imagem = null;
                PessoaDAO pessoaDAO = new PessoaDAO(em);
                // The sender is reloaded through PessoaDAO by id, so the logo comes from the
                // stored person rather than the PLP's attached one.
                Pessoa pessoaTemp = pessoaDAO.busca(plp.getEnderecoRemetente().getPessoa().getId());

                if (pessoaTemp.getLogosPessoa().getLogomarca() != null
                        && pessoaTemp.getLogosPessoa().getLogomarca().length > 0) {
                    imagem = new ImageIcon(pessoaTemp.getLogosPessoa().getLogomarca()).getImage();
                }

                // The grouped branch reads listaGrupoObjetos, which is only filled in the
                // PAC/SEDEX block above. It is emptied at the start of each call.
                if (remessaAgrupada) {
                    String avisoPAC = "";
                    // This notice is printed on every rótulo of a grouped shipment.
                    avisoPAC = "ATEN\u00c7\u00c3O: REMESSA AGRUPADA, ENTREGAR O LOTE.";
                    int pos = 0;
                    for (GrupoObjetos grupo : this.listaGrupoObjetos) {
                        // Numbering here counts objects and not labels. Example: a group of three
                        // objects yields 1/3, 2/3 and 3/3.
                        int vol = 1;
                        for (ObjetoPostal obj : grupo.getObjetosDoGrupo()) {
                            // The labels are copied only to take the first one; each object prints
                            // one rótulo in this mode, and an object without labels fails on
                            // get(0).
                            ArrayList<Etiqueta> etqs = new ArrayList<Etiqueta>();
                            for (Etiqueta etq : obj.getEtiquetas()) {
                                etqs.add(etq);
                            }
                            BufferedImage bi1 = BcImage.getBarcodeImage(6, etqs.get(0).getNumero(), false, false, null, 0, 0);
                            BufferedImage bi2;
                            // For LRSA objects the CEP barcode uses the reverse object's agency
                            // CEP; when that CEP is null the whole report stops with
                            // ErroMontagemRelatorio.
                            if (obj.getTipoLogisticaReversa().equals(ParametrosApi.TipoLogisticaReversa.LRSA)) {
                                if (obj.getObjetoPostalReverso().getCepAgencia() == null) {
                                    bi2 = null;
                                    throw new ErroMontagemRelatorio("O cep da ag\u00eancia de postagem \u00e9 desconhecido.");
                                } else {
                                    bi2 = BcImage.getBarcodeImage(5, obj.getObjetoPostalReverso().getCepAgencia().trim(), false, false, null, 0, 0);
                                }
                            } else {
                                bi2 = BcImage.getBarcodeImage(5, obj.getCepDest().trim(), false, false, null, 0, 0);
                            }
                            Rotulo rot = new Rotulo(vol, grupo.getObjetosDoGrupo().size(), etqs.get(0), obj, bi1, bi2, avisoPAC);
                            dados[pos] = rot;
                            pos++;
                            vol++;
                        }
                    }
                } else {
                    // One rótulo per label, using the label's own volume number and the object's
                    // label count as the total. Objects with null labels are skipped, as
                    // quantidadeEtiquetas counts them as zero.
                    int pos = 0;
                    BufferedImage bi2;
                    for (ObjetoPostal obj : objetosPostais) {

                        if (obj.getEtiquetas() != null) {

                            for (Etiqueta etq : obj.getEtiquetas()) {
                                BufferedImage bi1 = BcImage.getBarcodeImage(6, etq.getNumero(), false, false, null, 0, 0);
                                if (obj.getTipoLogisticaReversa().equals(ParametrosApi.TipoLogisticaReversa.LRSA)) {
                                    if (obj.getObjetoPostalReverso().getCepAgencia() == null) {
                                        bi2 = null;
                                        throw new ErroMontagemRelatorio("O cep da ag\u00eancia de postagem \u00e9 desconhecido.");
                                    } else {
                                        bi2 = BcImage.getBarcodeImage(5, obj.getObjetoPostalReverso().getCepAgencia().trim(), false, false, null, 0, 0);
                                    }
                                } else {
                                    bi2 = BcImage.getBarcodeImage(5, obj.getCepDest().trim(), false, false, null, 0, 0);
                                }
                                Rotulo rot = new Rotulo(etq.getNumVolume(), obj.getEtiquetas().size(), etq, obj, bi1, bi2, "");
                                dados[pos] = rot;
                                pos++;
                            }
                        }

                    }
                }

                JRBeanArrayDataSource ds = new JRBeanArrayDataSource(dados);
                Map<String, Object> parameters = new HashMap<String, Object>();

                JRSwapFile file = new JRSwapFile(this.reportDest, 100, 100);
                this.virtualizer = new JRSwapFileVirtualizer(100, file, true);
                parameters.put("REPORT_VIRTUALIZER", virtualizer);

                ChancelaDAO chancelaDAO = new ChancelaDAO(em);
                Chancela chancela = chancelaDAO.busca(plp.getServico().getChancela().getId());
                // Unlike the envelope, the stamp is neither rotated nor decoded with ImageIO;
                // ImageIcon builds the image straight from the stored bytes.
                parameters.put("LOGOTIPOSERVICO", new ImageIcon(chancela.getChancela()).getImage());
                parameters.put("LOGOTIPOCLIENTE", imagem);

                // DATAPOSTAGEM is set only for the two letter categories; other templates get no
                // value for it.
                if (plp.getServico().getCategoriaServico() == ParametrosApi.CategoriaServicos.CARTA_REGISTRADA
                        || plp.getServico().getCategoriaServico() == ParametrosApi.CategoriaServicos.CARTA_CTR) {
                    parameters.put("DATAPOSTAGEM", dataPostagem);
                }

                JasperPrint jasperPrint = preenche(relatorio, parameters, ds);
                JasperExportManager.exportReportToHtmlFile(jasperPrint, destino);
                JasperViewer.viewReport(jasperPrint, false);

            }

        } catch (JRException ex) {
            throw new ErroMontagemRelatorio("Houve um erro na montagem do relat\u00f3rio de r\u00f3tulos: " + ex.getMessage());
        } catch (Exception ex) {
            throw new ErroMontagemRelatorio("Houve um erro na montagem do relat\u00f3rio de r\u00f3tulos: " + ex.getMessage());
        }
        // Every normal path returns true, including the empty one; failures arrive as exceptions,
        // never as false.
        return true;
    }

    private boolean isCartaSimples(ObjetoPostal objetoPostalVerifica) {
        // A null object counts as not a simple letter; otherwise the trimmed service description
        // must match one of the two literal names exactly.
        boolean isCartaSimples = false;
        if (objetoPostalVerifica != null) {
            isCartaSimples = objetoPostalVerifica.getServico().getDescricao().trim().equals("CARTA COMERCIAL SIMPLES")
                    || objetoPostalVerifica.getServico().getDescricao().trim().equals("CARTA SIMPLES ADMINISTRATIVA");
        }
        return isCartaSimples;
    }

    /** One label slot per label of the objects; an object without labels takes none. */
    private static int quantidadeEtiquetas(Collection<ObjetoPostal> objetosPostais) {
        // Example: objects with 2 labels, null labels and 3 labels give 5 slots.
        return objetosPostais.stream().mapToInt(obj -> obj.getEtiquetas() == null ? 0 : obj.getEtiquetas().size()).sum();
    }

    public void imprimeIdentificacaoLR(String relatorio, int quantidade)
            throws PastaRelatorioIndefinida, ErroMontagemRelatorio {
        try {
            this.recuperaPreferencias();
            String destino = this.reportDest + relatorio + ".html";

            Image[] imagens = new Image[quantidade];
            // getAbsolutePath of "." ends in that dot, so dropping the last character leaves the
            // working directory with a trailing separator. The image is then read from its img
            // folder.
            String pathLocalPadrao = new File(".").getAbsolutePath();
            String pathLocalInstalacao = pathLocalPadrao.substring(0, pathLocalPadrao.length() - 1);

            Image imagem = new ImageIcon(pathLocalInstalacao + "img/identificacao_LRSA.JPG").getImage();
            // The same Image instance fills every row, so quantidade is the number of
            // identification sheets. Zero gives an empty report, and a negative value fails when
            // the array is created.
            for (int i = 0; i < quantidade; i++) {
                imagens[i] = imagem;
            }

            JRBeanArrayDataSource ds = new JRBeanArrayDataSource(imagens);
            Map<String, Object> parameters = new HashMap<String, Object>();

            JRSwapFile file = new JRSwapFile(this.reportDest, 100, 100);
            this.virtualizer = new JRSwapFileVirtualizer(100, file, true);
            parameters.put("REPORT_VIRTUALIZER", virtualizer);

            // The image is also passed as PAR_IMAGEM, so the template can read it either from the
            // row or from the parameter.
            parameters.put("PAR_IMAGEM", imagem);

            JasperPrint jasperPrint = preenche(relatorio, parameters, ds);
            JasperExportManager.exportReportToHtmlFile(jasperPrint, destino);
            JasperViewer.viewReport(jasperPrint, false);

        } catch (JRException ex) {
            throw new ErroMontagemRelatorio("Houve um erro na montagem do relat\u00f3rio de r\u00f3tulos: " + ex.getMessage());
        } catch (Exception ex) {
            throw new ErroMontagemRelatorio("Houve um erro na montagem do relat\u00f3rio de r\u00f3tulos: " + ex.getMessage());
        }
    }

    /**
     * m\u00E9todo que gera o HR em PDF
     *
     * @param colEtq
     * @param detalheRecebimento
     * @param arquivoGerado
     * @param relatorio
     */
    public void exportaHRPDFeport(Collection<Etiqueta> colEtq, String detalheRecebimento, String arquivoGerado, String relatorio)
            throws PastaRelatorioIndefinida, ErroMontagemRelatorio {

        try {
            // A null or empty collection returns before the output folder is even prepared.
            if (null == colEtq || colEtq.isEmpty()) {
                return;
            }
            int volumes = 0;
            int pos = 0;
            for (Etiqueta etq : colEtq) {
                // One row per tracking event, or a single row for a label without events. Example:
                // labels with 3 events and with none give 4 rows.
                volumes += (etq.getRastreamento() != null && etq.getRastreamento().size() != 0) ? etq.getRastreamento().size() : 1;
            }
            Historico[] dados = new Historico[volumes];
            Historico his = null;
            // This loop must walk the labels in the same way as the counting loop, or pos would
            // run past or fall short of the array.
            for (Etiqueta etq : colEtq) {
                if (etq.getRastreamento() != null && !etq.getRastreamento().isEmpty()) {
                    for (HistoricoRastreamento hr : etq.getRastreamento()) {
                        his = new Historico(etq, hr);
                        dados[pos] = his;
                        pos++;
                    }
                } else {
                    his = new Historico(etq);
                    dados[pos] = his;
                    pos++;
                }

            }
            this.recuperaPreferencias();
            String destino = this.reportDest + relatorio + ".html";

            JRBeanArrayDataSource ds = new JRBeanArrayDataSource(dados);
            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("logoCorreios", "br/com/cyralin/bsb/sigep/imagem/LogoECT.jpg");

            JasperPrint jasperPrint = preenche(relatorio, parameters, ds);
            JasperExportManager.exportReportToHtmlFile(jasperPrint, destino);
            JasperViewer.viewReport(jasperPrint, false);
            // The PDF goes to the caller's path arquivoGerado and not to the report folder; it is
            // written after the viewer has opened.
            JasperExportManager.exportReportToPdfFile(jasperPrint, arquivoGerado);
        } catch (JRException ex) {
            throw new ErroMontagemRelatorio("Houve um erro na montagem do relatorio de aviso de recebimento - " + ex.getMessage());
        } catch (Exception ex) {
            throw new ErroMontagemRelatorio("Houve um erro na montagem do relatorio de aviso de recebimento - " + ex.getMessage());
        }
    }

    /**
     * Builds the same rows as exportaHRPDFeport but writes only the PDF, with no HTML, viewer or
     * output-folder setup.
     */
    public void exportarHistoricoRastreamentoPDF(Collection<Etiqueta> colEtq, String arquivoGerado, String relatorio)
            throws PastaRelatorioIndefinida, ErroMontagemRelatorio {
        try {
            if (null == colEtq || colEtq.isEmpty()) {
                return;
            }

            int qtd = 0;
            int pos = 0;

            for (Etiqueta etq : colEtq) {
                // Example: one label with 2 events and one with none give qtd 3, and the array
                // holds exactly those rows.
                qtd += (etq.getRastreamento() != null && !etq.getRastreamento().isEmpty()) ? etq.getRastreamento().size() : 1;
            }

            Historico[] historicos = new Historico[qtd];
            Historico h = null;

            for (Etiqueta etq : colEtq) {
                if (etq.getRastreamento() != null && !etq.getRastreamento().isEmpty()) {
                    for (HistoricoRastreamento hr : etq.getRastreamento()) {
                        h = new Historico(etq, hr);
                        historicos[pos] = h;
                        pos++;
                    }
                } else {
                    h = new Historico(etq);
                    historicos[pos] = h;
                    pos++;
                }
            }

            JRBeanArrayDataSource ds = new JRBeanArrayDataSource(historicos);

            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("logoCorreios", "br/com/cyralin/bsb/sigep/imagem/LogoECT.jpg");
            JasperPrint jasperPrint = preenche(relatorio, parameters, ds);
            JasperExportManager.exportReportToPdfFile(jasperPrint, arquivoGerado);
        } catch (JRException ex) {
            throw new ErroMontagemRelatorio("Houve um erro na montagem do relatorio" + ex.getMessage());
        } catch (Exception ex) {
            throw new ErroMontagemRelatorio("Houve um erro na montagem do relatorio" + ex.getMessage());
        }
    }

    private InputStream getJasper(String arquivoJasper) {
        // Names without a leading slash resolve against this class's package. A missing resource
        // gives a null stream instead of an exception.
        return Relatorio.class.getResourceAsStream(arquivoJasper);
    }

    /** Preenche o relatório com o seu .jasper, que é fechado ao fim. */
    private JasperPrint preenche(String relatorio, Map<String, Object> parameters, JRDataSource ds) throws JRException, IOException {
        // The relatorio name is completed with ".jasper". Try-with-resources closes the stream
        // whether or not the fill succeeds.
        try (InputStream origem = this.getJasper(relatorio + ".jasper")) {
            return JasperFillManager.fillReport(origem, parameters, ds);
        }
    }

    private void recuperaPreferencias() throws PastaRelatorioIndefinida {
        // The folder is read afresh on each call, so a change made in the session applies to the
        // next report.
        this.reportDest = this.sl.getRelatorio();
        // An empty folder setting stops report generation with PastaRelatorioIndefinida.
        if (this.reportDest.isEmpty()) {
            throw new PastaRelatorioIndefinida(
                    "N\u00e3o foi definido um diret\u00f3rio para os relat\u00f3rios");
        }

        // Example: "C:\rel\saida" becomes "C:/rel/saida/". A slash is added even if the value
        // already ends with one.
        this.reportDest = this.reportDest.replace("\\", "/") + "/";

        File dirRelatorios = new File(this.reportDest);
        if (!dirRelatorios.exists()) {
            // mkdir creates only the last level. Its result is ignored, so a folder that cannot be
            // made shows up later when the export or swap file writes fail.
            dirRelatorios.mkdir();
        }

    }
}
