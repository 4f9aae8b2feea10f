/*
 * Represents one postal object of a PLP and validates it together with everything it references.
 * validate() checks its own scalar fields, then the required destinatario, the optional nacional
 * block, each additional service and the optional dimensions. After that it checks the posting
 * date, the processing status and the charged value. A ValidateException from any nested
 * validate() propagates unchanged and stops the remaining checks. Besides the accessors, two
 * helpers reinterpret stored text: getData_postagem_sara_Brasil reformats the posting date for
 * display, and getStatusEnum maps the numeric status onto ParametrosApi.StatusObjetoPostal.
 * Neither helper depends on validate() having run.
 */
package br.com.cyralin.bsb.sigep.plp.xml.model;

import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.plp.xml.enums.ErroEnum;
import br.com.cyralin.bsb.sigep.plp.xml.enums.FormatoEnum;
import br.com.cyralin.bsb.sigep.plp.xml.enums.StatusProcessamentoEnum;
import br.com.cyralin.bsb.sigep.plp.xml.exceptions.ValidateException;
import br.com.cyralin.bsb.sigep.plp.xml.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class ObjetoPostal {
    
    private String numero_etiqueta;
    private String codigo_objeto_cliente;
    private String codigo_servico_postagem;
    private String cubagem;
    private String peso;
    private String rt1;
    private String rt2;
    private Destinatario destinatario;
    private Nacional nacional;
    /**
     * Starts as an empty list, so a new object validates with no additional services. The setter
     * may replace it with null, which validate() tolerates.
     */
    private List<ServicoAdicional> servicos_adicionais = new ArrayList<>();
    private DimensaoObjeto dimensaoObjeto;
    private String data_postagem_sara;
    private String status_processamento;
    private String numero_comprovante_postagem;
    private String valor_cobrado;
    
    /**
     * The order is fixed: own fields, then referenced objects, then date, status and charged
     * value. The first failure throws, so only one error is reported per call.
     */
    public void validate() throws ValidateException{
        Utils.validate(numero_etiqueta, FormatoEnum.ALFANUMERICO, true, 13);
        Utils.validate(codigo_objeto_cliente, FormatoEnum.ALFANUMERICO, false, 20);
        Utils.validate(codigo_servico_postagem, FormatoEnum.ALFANUMERICO, true, 5);
        Utils.validate(cubagem, FormatoEnum.NUMERICO, false, 13);
        Utils.validate(peso, FormatoEnum.NUMERICO, false, 5);
        Utils.validate(rt1, FormatoEnum.ALFANUMERICO, false, 255);
        Utils.validate(rt2, FormatoEnum.ALFANUMERICO, false, 255);
        // destinatario is the only nested object that must be present; nacional and dimensaoObjeto
        // are skipped when null.
        if(destinatario == null){
            throw new ValidateException(ErroEnum.DESTINATARIO_INEXISTENTE.getMensagem());
        }
        destinatario.validate();
        if(nacional != null){
            nacional.validate();
        }
        if(servicos_adicionais != null && !servicos_adicionais.isEmpty()){
            // Services are validated in list order, and the first invalid one stops the loop and
            // the rest of validate().
            for(ServicoAdicional servicoAdicional: servicos_adicionais){
                servicoAdicional.validate();
            }
        }
        if(dimensaoObjeto != null){
            dimensaoObjeto.validate();
        }
        // Parsing is strict, so out-of-range parts such as "20240230" and trailing characters
        // are rejected with the date error. A null data_postagem_sara throws
        // NullPointerException rather than ValidateException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        sdf.setLenient(false);
        try{
            // The round trip catches input that parses but prints differently. For example,
            // "2024115" parses as year 2024, month 11, day 5 and prints back as "20241105", so
            // equals fails and the date error is raised.
            if(!sdf.format(sdf.parse(data_postagem_sara)).equals(data_postagem_sara)){
                throw new ValidateException(ErroEnum.DATA_INVALIDA.getMensagem(data_postagem_sara));
            }
        } catch(ParseException e){
            throw new ValidateException(ErroEnum.DATA_INVALIDA.getMensagem(data_postagem_sara));
        }
        if(StatusProcessamentoEnum.getEnumAtValor(status_processamento)==null){
            throw new ValidateException(ErroEnum.STATUS_PROCESSAMENTO_INEXISTENTE.getMensagem());
        }
        // The second lookup cannot return null because the check just above has already thrown for
        // unknown statuses.
        boolean isPostado = StatusProcessamentoEnum.getEnumAtValor(status_processamento).equals(StatusProcessamentoEnum.POSTADO);
        // A posted object needs a receipt number. StringUtils.isEmpty treats both null and "" as
        // missing, but a value of only spaces passes, and other statuses accept an empty receipt.
        if(isPostado && StringUtils.isEmpty(numero_comprovante_postagem)){
            throw new ValidateException(ErroEnum.NUMERO_COMPROVANTE_POSTAGEM_OBRIGATORIO.getMensagem());
        }
        // valor_cobrado is checked last with the flag set to true, so it is reached only when
        // every earlier check has passed.
        Utils.validate(valor_cobrado, FormatoEnum.NUMERICO, true, 12);
    }

    public String getCodigo_objeto_cliente() {
        return codigo_objeto_cliente;
    }

    public void setCodigo_objeto_cliente(String codigo_objeto_cliente) {
        this.codigo_objeto_cliente = codigo_objeto_cliente;
    }

    public String getCodigo_servico_postagem() {
        return codigo_servico_postagem;
    }

    public void setCodigo_servico_postagem(String codigo_servico_postagem) {
        this.codigo_servico_postagem = codigo_servico_postagem;
    }

    public String getCubagem() {
        return cubagem;
    }

    public void setCubagem(String cubagem) {
        this.cubagem = cubagem;
    }

    public String getData_postagem_sara() {
        return data_postagem_sara;
    }
    
      /**
       * Converts the stored yyyyMMdd date to dd/MM/yyyy, for example "20240115" to "15/01/2024".
       * Unlike validate(), this formatter is left lenient, so an impossible day such as "20240230"
       * rolls over to "01/03/2024" instead of failing.
       */
      public String getData_postagem_sara_Brasil() {
         String novoFormato ="";
          try {            
        SimpleDateFormat formatador = new SimpleDateFormat("yyyyMMdd");
        Date data = formatador.parse(data_postagem_sara);
        
        SimpleDateFormat novoFormatador = new SimpleDateFormat("dd/MM/yyyy");
         novoFormato = novoFormatador.format(data);

    } catch (ParseException ex) {
        // On a parse failure the exception is logged at SEVERE and the method returns the empty
        // string set at the start, so callers get "" rather than an exception.
        Logger.getLogger(ObjetoPostal.class.getName()).log(Level.SEVERE, null, ex);
    }
        return novoFormato;
    }

    public void setData_postagem_sara(String data_postagem_sara) {
        this.data_postagem_sara = data_postagem_sara;
    }

    public Destinatario getDestinatario() {
        return destinatario;
    }

    public void setDestinatario(Destinatario destinatario) {
        this.destinatario = destinatario;
    }

    public DimensaoObjeto getDimensaoObjeto() {
        return dimensaoObjeto;
    }

    public void setDimensaoObjeto(DimensaoObjeto dimensaoObjeto) {
        this.dimensaoObjeto = dimensaoObjeto;
    }

    public Nacional getNacional() {
        return nacional;
    }

    public void setNacional(Nacional nacional) {
        this.nacional = nacional;
    }

    public String getNumero_comprovante_postagem() {
        return numero_comprovante_postagem;
    }

    public void setNumero_comprovante_postagem(String numero_comprovante_postagem) {
        this.numero_comprovante_postagem = numero_comprovante_postagem;
    }

    public String getNumero_etiqueta() {
        return numero_etiqueta;
    }

    public void setNumero_etiqueta(String numero_etiqueta) {
        this.numero_etiqueta = numero_etiqueta;
    }

    public String getPeso() {
        return peso;
    }

    public void setPeso(String peso) {
        this.peso = peso;
    }

    public String getRt1() {
        return rt1;
    }

    public void setRt1(String rt1) {
        this.rt1 = rt1;
    }

    public String getRt2() {
        return rt2;
    }

    public void setRt2(String rt2) {
        this.rt2 = rt2;
    }

    public List<ServicoAdicional> getServicos_adicionais() {
        return servicos_adicionais;
    }

    public void setServicos_adicionais(List<ServicoAdicional> servicos_adicionais) {
        this.servicos_adicionais = servicos_adicionais;
    }

    public String getStatus_processamento() {
        return status_processamento;
    }

    public void setStatus_processamento(String status_processamento) {
        this.status_processamento = status_processamento;
    }

    public String getValor_cobrado() {
        return valor_cobrado;
    }

    public void setValor_cobrado(String valor_cobrado) {
        this.valor_cobrado = valor_cobrado;
    }
    
    /**
     * Maps the status text by integer value: 0 gives EmBranco, 1 gives Postado, 2 gives Cancelado,
     * and any other integer, such as 3 or -1, falls through to Estorno. Non-numeric or null text
     * makes Integer.valueOf throw NumberFormatException.
     */
    public ParametrosApi.StatusObjetoPostal getStatusEnum(){
      
         Integer status = Integer.valueOf(getStatus_processamento());
         
         // Comparing the Integer with an int literal unboxes it, so the values are compared, not
         // object identities.
         if(status == 0)
            return ParametrosApi.StatusObjetoPostal.EmBranco;
        
        if( status == 1)
            return ParametrosApi.StatusObjetoPostal.Postado;
        
        if(status == 2)
            return ParametrosApi.StatusObjetoPostal.Cancelado;
        
        return ParametrosApi.StatusObjetoPostal.Estorno;
    }
            
    
}
