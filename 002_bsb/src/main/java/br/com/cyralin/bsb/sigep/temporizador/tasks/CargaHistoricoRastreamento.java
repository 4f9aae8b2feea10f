/*
 * Timer task that refreshes the tracking history of posted items. Each run computes a cutoff date
 * from the retention period in days and uses EtiquetaDAO to list the labels whose postal object
 * has status Postado and whose PLP posting date is on or after that cutoff. It then hands that
 * list to AtualizaHistoricoRastreamento. The EntityManager given at construction is shared by the
 * DAO and the updater, and failures are logged rather than thrown.
 */
package br.com.cyralin.bsb.sigep.temporizador.tasks;

import br.com.cyralin.bsb.sigep.banco.dao.EtiquetaDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Etiqueta;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.rastreamento.exceptions.CriaConexaoException;
import br.com.cyralin.bsb.sigep.rastreamento.exceptions.ErroSROException;
import br.com.cyralin.bsb.sigep.rastreamento.exceptions.ObterFluxoException;
import br.com.cyralin.bsb.sigep.rastreamento.negocio.AtualizaHistoricoRastreamento;

import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;

public class CargaHistoricoRastreamento extends TimerTask {
    SessaoLogin sl = SessaoLogin.getInstancia();
    private static Logger logger = Logger.getLogger(CargaHistoricoRastreamento.class.getName());
    private int periodoRetencaoRastreamento = 90; // Dias
    private EntityManager em;
    

    
    public CargaHistoricoRastreamento(EntityManager em){
        this.em = em;
        try {
            // A value that does not parse as an integer, null included, leaves the 90-day default
            // in place.
            periodoRetencaoRastreamento = Integer.parseInt(sl.getSroperiodoRetencao());
        } catch (NumberFormatException e) {
            logger.log(Level.WARNING, "Periodo de retencao invalido; usando " + periodoRetencaoRastreamento + " dias", e);
        }

    }
    public int getPeriodoRetencaoRastreamento() {
        return periodoRetencaoRastreamento;
    }

    /**
     * Only affects runs started after the change, since the cutoff is recomputed at each run.
     */
    public void setPeriodoRetencaoRastreamento(int periodoRetencaoRastreamento) {
        this.periodoRetencaoRastreamento = periodoRetencaoRastreamento;
    }
    
    private void carregarHistoricoFaturamentos(){
        // Calcula data
        logger.info("Iniciando carga de historico dos rastreamentos");
        Calendar cal = new GregorianCalendar();
        // Moves today back by the retention days and keeps the current time of day; with 90 days,
        // a run on day 100 of the year gets a cutoff on day 10.
        cal.add(Calendar.DATE, periodoRetencaoRastreamento*(-1));
	Date dataLimite = cal.getTime();
        logger.info("Data limite para historico dos rastreamentos: "+ (new SimpleDateFormat("yyyy-MM-dd")).format(dataLimite));
        // Cria Filtro
        String where = "  inner join o.objetoPostal as p " +
                        "  inner join p.plp as l where " +
                        "  p.status = :status and " +
                "  l.dataPostagem >= :dataPostagem ";
        Map<String,Object> par = new HashMap<String,Object>();
        par.put("status", ParametrosApi.StatusObjetoPostal.Postado);
        par.put("dataPostagem", dataLimite);
        
        try
        {
            EtiquetaDAO etiquetaDAO = new EtiquetaDAO(em);
            List<Etiqueta> etiquetas = etiquetaDAO.listaEtiquetasFiltro(where," order by o.numero ",par);
            logger.info("Iniciando atualizacao do historico de rastreamentos...");
            logger.info("Quantidade de objetos: "+etiquetas.size());
            new AtualizaHistoricoRastreamento(em).execute(etiquetas);
            logger.info("Atualizacao do historico de rastreamentos finalizada");
        }
        catch(MalformedURLException e)
        {
            logger.log(Level.SEVERE,"Carga de historico dos rastreamentos interrompida. ERRO: A URL do SRO está incorreta",e);
        }
        catch(CriaConexaoException e)
        {
            logger.log(Level.SEVERE,"Carga de historico dos rastreamentos interrompida. ERRO: Não foi possível estabelecer uma conexão com o SRO",e);
        }
        catch(ObterFluxoException e)
        {
            logger.log(Level.SEVERE,"Carga de historico dos rastreamentos interrompida. ERRO: A conexão com o SRO foi interrompida",e);
        }
        catch(ErroSROException e)
        {
            logger.log(Level.SEVERE,"Carga de historico dos rastreamentos interrompida. ERRO: O SRO retornou um erro no rastreamento do(s) objeto(s) selecionado(s): "+e.getMessage(),e);
        }
        catch(Exception e)
        {
            // Catching everything here keeps run() from throwing; an uncaught exception in a
            // TimerTask ends the Timer's thread and stops all later runs.
            logger.log(Level.SEVERE,"Carga de historico dos rastreamentos interrompida. ERRO: "+e.getMessage(),e);
        }
        // Logged whether the load finished or was cut short by one of the errors above.
        logger.info("Finalizada carga de historico dos rastreamentos");
    }
    
    @Override
    public void run() {
        // The Timer calls this on its single background thread, so loads scheduled on one timer
        // never overlap.
        carregarHistoricoFaturamentos();
    }
    
}
