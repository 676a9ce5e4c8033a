/*
 * Holds the parsed parts of one sub-line (type, tag name, class id, data, comment and
 * key/attribute pairs), together with the source text and line index taken from a StringRef, and
 * exposes them through the IOrderCreateItem getters. The parser fills it through the setters.
 * setType stops accepting changes once the type is Error. The other string setters print a warning
 * through ExcelItemTools when they overwrite a different non-empty value, but they still overwrite
 * it.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.parser;

import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemTools;

import java.util.HashMap;
import java.util.Map;

/*
    Objet analyse une sous-ligne
 */
public class AnalyseSubLine implements IOrderCreateItem{
    private final String textOrigin;
    /**
     * Starts as Undefined. Once it becomes Error, setType refuses every later change, so isError
     * stays true for the rest of the object's life.
     */
    private ParserTypeLine type = ParserTypeLine.Undefined;
    private String tagName="";
    private String classId="";
    private String data = "";
    private String comment = "";
    private int indexLine = -1;

    /**
     * Created by the first setKeyAttribut call. While it is null, getAttributFromKey returns null
     * for every key.
     */
    private HashMap<String,String> listkeyAttr;


    public AnalyseSubLine(StringRef sref)
    {
        textOrigin = sref.getText();
        indexLine = sref.getIndexLine();
    }

    @Override
    public int getIndexLine() {return indexLine;}

    public boolean isError(){ return type==ParserTypeLine.Error;}

    // --------- Getters methods

    public String getTextOrigin() {return textOrigin;}

    public ParserTypeLine getType() {return type;}

    @Override
    public String getTagName(){return tagName;}

    @Override
    public String getClassId(){
        // Turns a null class id into an empty string, so callers can compare the result without a
        // null check.
        if (classId==null)classId = "";
        return classId;
    }

    @Override
    public String getData(){return data;}

    @Override
    public String getComment(){return comment;}

    @Override
    public String getAttributFromKey(String key) {
        if(listkeyAttr == null) return null;
        if(!listkeyAttr.containsKey(key)) return null;
        return listkeyAttr.get(key);
    }

    // Setters --------------------------------------

    public void setType(ParserTypeLine type) {
        // Error is sticky: a later setType call only prints a warning and leaves the type
        // unchanged.
        if(this.type!=ParserTypeLine.Error)
            this.type = type;
        else ExcelItemTools.printWarning("Type already in error");
    }

    void checkError(String thisRef,String newRef,String textError){
        // Only warns; the caller stores the new value anyway. For example, with data "A",
        // setData("B") warns "Data - Member already defined : A to B", while setData("A") or any
        // first assignment onto an empty value stays silent.
        if((thisRef.length()>0) && (!thisRef.equals(newRef)) ) {
            ExcelItemTools.printWarning(textError + " - Member already defined : " + thisRef + " to " + newRef);
        }
    }


    public void setClassId(String classId){
        checkError(this.classId,classId,"Class");
        // The stored value is trimmed, but the comparison uses the untrimmed argument, so setting
        // " x" after "x" still warns.
        this.classId = classId.trim();
    }



    public void setComment(String comment){
        checkError(this.comment,comment,"Comment");
        this.comment = comment;
    }

    public void setData(String data){
        checkError(this.data,data,"Data");
        this.data = data;
    }

    public void setTagName(String tagName){
        checkError(this.tagName,tagName,"tagName");
        this.tagName = tagName.trim();
    }

    public void setKeyAttribut(String key,String attribut){
        if(listkeyAttr == null) listkeyAttr = new HashMap<>();
        // Key and value are both trimmed; a repeated key replaces the earlier value.
        listkeyAttr.put(key.trim(),attribut.trim());
    }


    /**
     * Prints a diagnostic dump under the given index; the comment field is not printed.
     */
    public void show(final int i) {
        ExcelItemTools.printMessage("--------- [" + i + "] " + textOrigin );
        ExcelItemTools.printMessage("Type    : " + type);
        ExcelItemTools.printMessage("tagName : " + tagName);
        ExcelItemTools.printMessage("class   : " + classId);
        ExcelItemTools.printMessage("data    : " + data);
        if(listkeyAttr != null) {
            for (Map.Entry<String, String> tag : listkeyAttr.entrySet()) {
                ExcelItemTools.printMessage("- key   : " + tag.getKey());
                ExcelItemTools.printMessage("- vale  : " + tag.getValue());
            }
        }
    }




}
