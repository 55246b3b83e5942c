/*
 * Wraps one libSBML Species and, when built from a list of species, records whether another entry
 * with a different id has the same name, and whether it also has the same compartment. toString
 * reads that record to choose between the bare name and an "id:name" form, so the list must be
 * passed at construction for the flag to mean anything.
 */
package jp.co.melrodex.celldesigner.simulation.controlpanel;

import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Species;

public class SpeciesData{
    private Species species;

    /**
     * True when some other entry with a different id has an equal name; toString then puts the id
     * in front of the name.
     */
    private boolean isExistSameSpeciesName;
    private boolean isExistSameSpeciesNameandCompartent;
    
    public SpeciesData(){
    initialize();
    }
    public SpeciesData(Species species, ListOf sbaseList){
    // Resets both flags first; the scan below reads species, so it has to run after the
    // assignment.
    this();
    this.species = species;
    setExistSameSpeciesName(sbaseList);
    }
    /**
     * 指定したSpeciesが，すでに登録されているSpeciesと同じ名前を持つかを調べる
     * @param sbaseList
     */
    private void setExistSameSpeciesName(ListOf sbaseList){
    // Stops at the first other entry with an equal name; entries that share this species' id,
    // including itself, are skipped. Example: s1 "ATP" in c1 and s2 "ATP" in c2 give s1 a true
    // name flag and a false name-and-compartment flag.
    for(int i=0;i<sbaseList.size();i++){
        Species target = (Species)sbaseList.get(i); //id のチェック
        if(!species.getId().equals(target.getId())){
        if(species.getName().equals(target.getName()) &&
           species.getCompartment().equals(target.getCompartment())){
            isExistSameSpeciesNameandCompartent = true;
            isExistSameSpeciesName = true;
            return;
        }
        else if(species.getName().equals(target.getName()) &&
            !species.getCompartment().equals(target.getCompartment())){
            isExistSameSpeciesName = true;
            return;
        }
        else if(species.getName().equals(target.getName())){
            isExistSameSpeciesName = true;
            return;
        }
        }
    }
    isExistSameSpeciesName = false;
    }
    
    /**
     * 初期化．
     *
     * ただし，初期化することで，Speciesのオブジェクトはnullになるので注意．
     */
    private void initialize(){
    species = null;
    isExistSameSpeciesName = false;
    isExistSameSpeciesNameandCompartent = false;
    }

    /**
     * Speciesを返す
     * @return species
     */
    public Species getSpecies(){
    return species;
    }
    
    /**
     * SpeciesのString表現を返す．
     * @return String name
     * 
     * getName() が無い場合は，getId()を返す
     * その他は，Nameを返す．
     * 
     * isExistSameSpeciesName()==true の場合，ID:Name という形式で返す．
     */
    public String toString(){
    if(species.getName()==null || species.getName().equals("")){
        return species.getId();
    }
    
    // Example: id s1 with name ATP and a duplicate elsewhere gives "s1:ATP"; without a duplicate
    // it gives "ATP".
    if(isExistSameSpeciesName){
        StringBuffer option = new StringBuffer();
        option.append(species.getId());
        option.append(":");
        option.append(species.getName());
        return option.toString();
    }
    else{
        return species.getName();
    }
    }
    
    /**
     * IDとNameを合わせたString表現を返す．
     * @return String name
     * 
     * いずれの場合も，Id:Nameを返す．
     * 
     */
    public String toStringID_Name(){
    // Both branches build id:name; with a null name, StringBuffer appends the text "null".
    if(species.getName() == null || species.getName().equals("")){
    StringBuffer option = new StringBuffer();
        option.append(species.getId());
        option.append(":");
        option.append(species.getName());
        return option.toString();
    }
    else{
        StringBuffer option = new StringBuffer();
            option.append(species.getId());
            option.append(":");
            option.append(species.getName());
            return option.toString();
    }
    }
}
