/*
 * Decides the enabled, selected, editable and visible states of a postal object form from one
 * Servico given at construction, plus flags the caller pushes in through setters. Each getter
 * recomputes its answer on every call from the service's category, code and cash-on-delivery
 * setting and from those flags, so the setters must run before the getters they affect. Most
 * getters dereference the service without a null check, so it must be non-null. Several getters
 * assign a default and then overwrite it, so the last assignment decides the result.
 */
package br.com.cyralin.bsb.sigep.plp.janela;

import br.com.cyralin.bsb.sigep.banco.modelo.Servico;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;

public class ConfiguracaoComponentes {
    
    /**
     * The service every rule is evaluated against; only the constructor sets it.
     */
    Servico servico;
    /**
     * When true, the AR, MP, VD, tipo-embalagem and reverse-logistics enable getters return false
     * whatever their stored flag says.
     */
    boolean cartaSimples;
    /**
     * This flag and the other estado flags are returned by their matching enable getters when no
     * other rule forces false.
     */
    boolean estadoCbEmbalagem;
    boolean estadoAR;
    boolean estadoMP;
    boolean estadoVD;
    boolean estadoCbTipoEmbalagem;
    /**
     * Both values are read only by getBtnBuscaAvancada_Enabled. There peso is unboxed for the
     * comparison, so it must not be set to null.
     */
    double valorACobrar = 0;
    Integer peso = 0;
      
    
    /**
     * Returns the caller's flag unless the item is a simple letter or the service category is
     * CARTA_REGISTRADA or CARTA_CTR, both of which force false.
     */
    public boolean getCkbLRSD_Enabled(boolean verificaServicoReverso){
        
        boolean retorno = verificaServicoReverso;
                
                if(cartaSimples){
                    retorno = false;
                }                               
                
                //Se for Carta Registrada ou Carta CTR não permite Logística Reversa
                if(servico.getCategoriaServico() == ParametrosApi.CategoriaServicos.CARTA_REGISTRADA || servico.getCategoriaServico() == ParametrosApi.CategoriaServicos.CARTA_CTR){
                    retorno = false;
                }
                
        return retorno;
        
    }
    
    /**
     * retorno starts false and is only ever assigned false, so the method returns false whenever
     * it returns. It throws if tipoLogisticaReversa is null, or, for LRSD, if the category is
     * null.
     */
    public boolean getCkbLRSD_Selected(ParametrosApi.TipoLogisticaReversa tipoLogisticaReversa) {
        
        boolean retorno = false;

        if (tipoLogisticaReversa.equals(ParametrosApi.TipoLogisticaReversa.LRSD)) {
            if (servico.getCategoriaServico().equals(ParametrosApi.CategoriaServicos.CARTA_REGISTRADA)
                    || servico.getCategoriaServico().equals(ParametrosApi.CategoriaServicos.CARTA_CTR)
                    || servico.getCategoriaServico().equals(ParametrosApi.CategoriaServicos.SERVICO_COM_RESTRICAO)) {
                retorno = false;
            }
        }
        
        if(cartaSimples){
            retorno = false;
        }
        
        if(servico.getCategoriaServico() == ParametrosApi.CategoriaServicos.CARTA_REGISTRADA || servico.getCategoriaServico() == ParametrosApi.CategoriaServicos.CARTA_CTR){
            retorno = false;
        }
        
        return retorno;
        
    }

    /**
     * Follows the same rule as getCkbLRSD_Enabled: the caller's flag, forced to false for a simple
     * letter or for the two letter categories.
     */
    public boolean getCkbLRSA_Enabled(boolean verificaServicoReverso){                
        
        boolean retorno = verificaServicoReverso;
                
                if(cartaSimples){
                    retorno = false;
                }
                
                if(servico.getCategoriaServico() == ParametrosApi.CategoriaServicos.CARTA_REGISTRADA || servico.getCategoriaServico() == ParametrosApi.CategoriaServicos.CARTA_CTR){
                    retorno = false;
                }
                
        return retorno;
        
    }
    
    /**
     * Always false, since no branch assigns true.
     */
    public boolean getCkbLRSA_Selected(){
        
        boolean retorno = false;
                
                if(cartaSimples){
                    retorno = false;
                }
                
                if(servico.getCategoriaServico() == ParametrosApi.CategoriaServicos.CARTA_REGISTRADA || servico.getCategoriaServico() == ParametrosApi.CategoriaServicos.CARTA_CTR){
                    retorno = false;
                }
        
        return retorno;
        
    }

    /**
     * Always false.
     */
    public boolean getBtnDadosObjetoReverso_Enabled(){
        
        boolean retorno = false;        
        
        return retorno;
        
    }
    
    /**
     * The final if/else overwrites whatever the cash-on-delivery check set. The result therefore
     * equals getCkbVD_Selected: false for service code "41246" after trimming, and true for any
     * other code.
     */
    public boolean getTxtValorDeclarado_Enabled(){
        
        
        boolean retorno = false;              
                
                        if (servico.isPagamentoNaEntrega() != null ) {
                            if (servico.isPagamentoNaEntrega()) {
                                retorno = true;
                            }
                        }
                        
                        if(getCkbVD_Selected()){
                            retorno = true;
                        }else{
                            retorno = false;
                        }
                        
                        
                
        return retorno;
        
    }
    
    /**
     * This method ends with the same if/else, so for a non-null service it also returns
     * getCkbVD_Selected. That method is already called before the null check, and it reads the
     * service code.
     */
    public boolean getTxtValorDeclarado_Editable(){
                
        boolean retorno = false;       
                                        
                        if(getCkbVD_Selected()){
                            retorno = true;
                        }
                                
                
                        if (servico != null) {
                            if (servico.isPagamentoNaEntrega() != null ) {
                                if (servico.isPagamentoNaEntrega()) {
                                    retorno = true;
                                }
                            }

                            if(getCkbVD_Selected()){
                                retorno = true;
                            }else{
                                retorno = false;
                            }

                        }  

        
        return retorno;
        
    }
    
    /**
     * Dimension fields are editable and enabled for service code "41300", compared after
     * trimming, and for every service that requires dimensions.
     */
    private boolean dimensoesEditaveis(){
        return servico.getCodigo().trim().equals("41300") || Boolean.TRUE.equals(servico.getExigeDimensoes());
    }

    /**
     * Each of the six dimension getters returns exactly dimensoesEditaveis(), so changing that one
     * rule changes height, width and length together.
     */
    public boolean getTxtAltura_Editable(){
        
        boolean retorno = false;
        
                if(dimensoesEditaveis()){
                    retorno = true;
                }
                
        return retorno;
        
    }
    
    public boolean getTxtAltura_Enable(){
        
        boolean retorno = false;
        
                    if(dimensoesEditaveis()){
                        retorno = true;
                    }
                
        return retorno;
        
    }
    
    public boolean getTxtLargura_Editable(){                
        
        boolean retorno = false;
        
                if(dimensoesEditaveis()){
                    retorno = true;
                }
                
        return retorno;
        
    }
    
    public boolean getTxtLargura_Enable(){
        
        boolean retorno = false;
                
                if(dimensoesEditaveis()){
                    retorno = true;
                }
                
        return retorno;
        
    }
    
    public boolean getTxtComprimento_Editable(){
                
        boolean retorno = false;
                
                if(dimensoesEditaveis()){
                    retorno = true;
                }
                
        return retorno;
        
    }
    
    public boolean getTxtComprimento_Enable(){
                
        boolean retorno = false;
                
                if(dimensoesEditaveis()){
                    retorno = true;
                }                   
                
        return retorno;
        
    }
    
    /**
     * Returns false for a simple letter and the stored estadoAR otherwise.
     */
    public boolean getCkbAR_Enabled(){
        
        boolean retorno = true;
        
        
        
                if(cartaSimples){
                    retorno = false;
                }else{
                    retorno = estadoAR;
                }
        
        return retorno;
    }
    
    /**
     * Returns false for a simple letter and the stored estadoMP otherwise.
     */
    public boolean getCkbMP_Enabled(){
        
        boolean retorno = true;
        
                if(cartaSimples){
                    retorno = false;
                }else{
                    retorno = estadoMP;
                }
        
        return retorno;
    }
    
    /**
     * Always true, because the cash-on-delivery check only reassigns true.
     */
    public boolean getCkbMP_Selected(){
        
        boolean retorno = true;
           
            if (servico.isPagamentoNaEntrega() != null && servico.isPagamentoNaEntrega()) {
                retorno = true;
            }
        
                

        return retorno;
    }
    
    /**
     * Starts from estadoVD, or false for a simple letter, then forces false for a service whose
     * cash-on-delivery flag is Boolean.TRUE and for code "41246". For example, estadoVD true with
     * cash on delivery enabled gives false.
     */
    public boolean getCkbVD_Enabled(){
        
        boolean retorno = true;
        
        
        
                if(cartaSimples){
                    retorno = false;
                }else{
                    retorno = estadoVD;
                }
                
                if (servico.isPagamentoNaEntrega() != null ) {
                    if (servico.isPagamentoNaEntrega()) {
                        retorno = false;
                    }
                }
                
                if(servico.getCodigo().trim().equals("41246")){
                    retorno = false;
                }
                
        return retorno;
    }
    
    
    /**
     * True for every service except code "41246" after trimming.
     */
    public boolean getCkbVD_Selected(){
        
        boolean retorno = true;


             if (servico.getCodigo().trim().equals("41246")) {
                 retorno = false;
             }
                
        return retorno;
    }
    
    /**
     * Equals the negation of cartaSimples.
     */
    public boolean getCkbRR_Selected(){
        
        boolean retorno = true;
        
        
                if(cartaSimples){
                    retorno = false;
                }else{
                    retorno = true;
                }       
                
        return retorno;
    }
    
    /**
     * The last if/else assigns in both branches and replaces whatever the first chain set. The
     * result is therefore false for CARTA_REGISTRADA or CARTA_CTR and estadoCbEmbalagem otherwise,
     * whatever cartaSimples holds. The first chain still calls equals on the category, so a null
     * category throws.
     */
    public boolean getCbEmbalagem_Enabled(){
        
        boolean retorno = true;
        
                if(cartaSimples){
                    retorno = false;
                }else if (servico.getCategoriaServico().equals(ParametrosApi.CategoriaServicos.CARTA_REGISTRADA) || servico.getCategoriaServico().equals(ParametrosApi.CategoriaServicos.CARTA_CTR)) {
                    retorno = false;
                }else{
                   retorno = estadoCbEmbalagem; 
                }
                
                
                if(servico.getCategoriaServico() == ParametrosApi.CategoriaServicos.CARTA_REGISTRADA || servico.getCategoriaServico() == ParametrosApi.CategoriaServicos.CARTA_CTR){
                    retorno = false;
                }else{
                    retorno = estadoCbEmbalagem;
                }
        
        return retorno;
    }
    
    /**
     * The same overwrite pattern applies: false for the two letter categories and
     * estadoCbTipoEmbalagem otherwise, regardless of cartaSimples.
     */
    public boolean getCbTipoEmbalagem_Enabled(){
        
        boolean retorno = true;
        
                if(cartaSimples){
                    retorno = false;
                }else{
                    retorno = estadoCbTipoEmbalagem;
                }
                
                if(servico.getCategoriaServico() == ParametrosApi.CategoriaServicos.CARTA_REGISTRADA || servico.getCategoriaServico() == ParametrosApi.CategoriaServicos.CARTA_CTR){
                    retorno = false;
                }else{
                    retorno = estadoCbTipoEmbalagem;
                }       
                
        return retorno;
    }
    
    /**
     * Restricted services are checked first and decided only by their code. Otherwise a non-null
     * cash-on-delivery flag decides, and a null flag leaves the default true.
     */
    public boolean getBtnBuscaAvancada_Enabled(){
        
        boolean retorno = true;
        
                if (servico.getCategoriaServico().equals(ParametrosApi.CategoriaServicos.SERVICO_COM_RESTRICAO)) {
                    // Serviços com restrição só liberam a busca avançada para estes códigos
                    if (!servico.getCodigo().trim().equals("81019") && !servico.getCodigo().trim().equals("40215") && !servico.getCodigo().trim().equals("40290") && !servico.getCodigo().trim().equals("41300") && !servico.getCodigo().trim().equals("40169")) {
                        retorno = false;
                    } else {
                        retorno = true;
                    }
                }
                else if (servico.isPagamentoNaEntrega() != null) {
                    if (servico.isPagamentoNaEntrega()) {
                        // Cash on delivery needs both an amount and a weight above zero.
                        // valorACobrar 25.0 with peso 0 gives false, while 25.0 with peso 300
                        // gives true.
                        if (valorACobrar > 0 && peso > 0) {
                            retorno = true;
                        } else {
                            retorno = false;
                        }
                    } else {
                        retorno = true;
                    }
                    
                }

        return retorno;
    }
    
    /**
     * True only when isPagamentoNaEntrega is Boolean.TRUE; false both for FALSE and for null.
     */
    public boolean getTxtValorACobrar_Visible(){
        
        boolean retorno = true;       
        
                if(servico.isPagamentoNaEntrega() != null ) {
                    if (servico.isPagamentoNaEntrega()) {
                        retorno = true;
                    } else {
                        retorno = false;
                    }
                }else{
                    retorno = false;
                }
        
        return retorno;
    }
    
    /**
     * Always true, since no branch assigns false.
     */
    public boolean getTxtValorACobrar_Enabled(){
        
        boolean retorno = true;       
        
                if(servico.isPagamentoNaEntrega() != null ) {
                    if (servico.isPagamentoNaEntrega()) {
                        retorno = true;
                    }
                }
        
        return retorno;
    }
    
    /**
     * Uses the same rule as getTxtValorACobrar_Visible, so the label and the field are shown and
     * hidden together.
     */
    public boolean getLblValorACobrar_Visible(){
        
        boolean retorno = true;       
        
                if(servico.isPagamentoNaEntrega() != null ) {
                    if (servico.isPagamentoNaEntrega()) {
                        retorno = true;
                    } else {
                        retorno = false;
                    }
                }else{
                    retorno = false;
                }
        
        return retorno;
    }

    /**
     * The setters only store values; nothing is recomputed or notified until a getter is called.
     */
    public void setCartaSimples(boolean cartaSimples) {
        this.cartaSimples = cartaSimples;
    }

    public void setEstadoCbEmbalagem(boolean estadoCbEmbalagem) {
        this.estadoCbEmbalagem = estadoCbEmbalagem;
    }

    public void setEstadoAR(boolean estadoAR) {
        this.estadoAR = estadoAR;
    }

    public void setEstadoMP(boolean estadoMP) {
        this.estadoMP = estadoMP;
    }

    public void setEstadoVD(boolean estadoVD) {
        this.estadoVD = estadoVD;
    }

    public void setEstadoCbTipoEmbalagem(boolean estadoCbTipoEmbalagem) {
        this.estadoCbTipoEmbalagem = estadoCbTipoEmbalagem;
    }

    public void setValorACobrar(double valorACobrar) {
        this.valorACobrar = valorACobrar;
    }

    public void setPeso(Integer peso) {
        this.peso = peso;
    }      

    /**
     * Stores the reference itself, so later changes to that Servico's fields are seen by every
     * getter. The service must be non-null for every getter that reads it.
     */
    public ConfiguracaoComponentes(Servico servico) {
        this.servico = servico;
    }    
    
}
