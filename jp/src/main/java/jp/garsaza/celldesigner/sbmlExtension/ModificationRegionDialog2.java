/*
 * A modal Swing dialog that edits one ModificationRegion belonging to a parent dialog.
 * setModificationRegion copies the region's id, name, type, active flag, size and position into
 * the widgets, and only then stores the region in the shared region field. After that, the
 * listeners write edits straight back to the region and repaint the parent: name on each key
 * release, type from the combo, active from the radios, and size and position from the sliders.
 * Every listener does nothing while region is null. Call setComboItemForGene or setComboItemForRNA
 * before setModificationRegion so the combo on screen matches the parent's kind.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Modification Regionの編集ダイアログ.<BR>
 * 結合点を変更する場合に表示されるダイアログ.
 */
public class ModificationRegionDialog2 extends JDialog implements ChangeListener, ItemListener {
    /** 親になるDialog */
    JDialog pDialog;
    /** 서열 의 수정 부위. */
    ModificationRegion region;

    /** Region의 종류 에 대한 문자열. */
    private String typeStrsForGene[] = {
                                       "Modification Site", "CodingRegion",
                                       "RegulatoryRegion", "transcriptionStartingSiteL", "transcriptionStartingSiteR"};
    /** active radio button(true). */
    private JRadioButton activeTrueRadio;
    /** active radio button(false). */
    private JRadioButton activeFalseRadio;
    /**
     * Region의 종류 에 대한 문자열.
     */
    private String typeStrsForRNA[] = {
                                      "CodingRegion", "proteinBindingDomain", "Modification Site"};

    /** [ダイアログパネル] */
    private JPanel panel;

    /** [id] */
    private JTextField idTextField;

    /** [name] */
    private JTextField nameTextField;
    /** [タイプ] */
    private JComboBox typeCombo = null;
    /** [Region종류] */
    private JComboBox typeComboGene;
    /** [Region종류] */
    private JComboBox typeComboRNA;

    /** [사이즈] */
    private JSlider sizeSlider;

    /** [位置] */
    private JSlider posSlider;

    /** [閉じる] */
    JButton closeButton;

    /**
     * Cached in createDialogPanel; the focus listeners use it to make Close the default button.
     */
    JRootPane rootPane;
    /** 처음 표시되는지 여부. */
    private boolean isFirst = true;

    /** 키 리스너. */
    private TextFieldKeyListener textFieldKeyListener;

    /**
     * The panel is built once. The dialog size adds 20 pixels of width and 45 of height to the
     * panel's explicit size, to leave room for the window frame.
     */
    public ModificationRegionDialog2( JDialog pDialog) {
        super( pDialog );
        setTitle("Modification Region");
        this.pDialog = pDialog;
        setModal( true );
        JPanel panel = createDialogPanel();

        this.getContentPane().add( panel );
        this.setSize( new Dimension( panel.getWidth() + 20, panel.getHeight() + 45 ));
    }

    /**
     * Uses absolute layout. The fixed rows sit at y = 4, 28, 52, 76 and 100, and the rows below
     * the size slider are placed from the sliders' preferred heights. The panel's size is set
     * explicitly at the end because the constructor reads it.
     */
    protected JPanel createDialogPanel() {
        rootPane = this.getRootPane();
        panel   = new JPanel();
        panel.setLayout(null);

        JLabel idLabel = new JLabel("id");
        idLabel.setBounds( new Rectangle( 10, 4, 60, 20 ));
        panel.add(idLabel, null);

        // TextField
        idTextField  = new JTextField();
        idTextField.setBounds(new Rectangle( 75, 4, 220, 20 ));
        // The id is only displayed and cannot be edited here.
        idTextField.setEditable(false);
        idTextField.addFocusListener(
            new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    // Focus on any of these widgets makes Close the default button, so pressing
                    // Enter closes the dialog.
                    rootPane.setDefaultButton(closeButton);
                }
            }
        );
        panel.add(idTextField, null);

        // Mod name
        JLabel nameLabel = new JLabel("name");
        nameLabel.setBounds( new Rectangle( 10, 28, 120, 20 ));
        panel.add(nameLabel, null);

        // TextField
        nameTextField  = new JTextField();
        nameTextField.setBounds(new Rectangle( 75, 28, 220, 20 ));
        nameTextField.setEditable(true);
        nameTextField.addFocusListener(
            new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    rootPane.setDefaultButton(closeButton);
                }
            }
        );
        // 키 리스너를 추가..
        textFieldKeyListener = new TextFieldKeyListener();
        // The same listener instance is removed again in releaseAll.
        nameTextField.addKeyListener( textFieldKeyListener);
        panel.add(nameTextField, null);

        // Region종류
        JLabel sideLabel = new JLabel("type");
        sideLabel.setBounds( new Rectangle( 10, 52, 120, 20 ));
        panel.add(sideLabel, null);

        // 서열 의 타입.
        typeComboGene   = new JComboBox( typeStrsForGene );
        typeComboGene.setBounds( new Rectangle( 75, 52, 220, 20 ));
        typeComboGene.setSelectedIndex(0);
        // 아이템 리스너를 추가.
        typeComboGene.addItemListener( this );

        // The RNA combo shares the gene combo's bounds but is not added to the panel yet; the
        // setComboItem methods swap which one is shown. Both combos send their item events to this
        // dialog.
        typeComboRNA   = new JComboBox( typeStrsForRNA );
        typeComboRNA.setBounds( new Rectangle( 75, 52, 220, 20 ));
        typeComboRNA.setSelectedIndex(0);
        // 아이템 리스너를 추가.
        typeComboRNA.addItemListener( this );

        typeCombo=typeComboGene;
        panel.add( typeCombo, null);

        // Active
        JLabel activeLabel = new JLabel("active");
        activeLabel.setBounds( new Rectangle( 10, 76, 120, 20 ));
        panel.add(activeLabel, null);

        // 라디오 버튼.
        activeTrueRadio = new JRadioButton("True");
        activeFalseRadio = new JRadioButton("False");
        activeTrueRadio.setBounds( 75, 76, 70, 20);
        activeFalseRadio.setBounds( 165, 76, 70, 20);

        // The button group keeps exactly one of True and False selected.
        ButtonGroup activeGroup = new ButtonGroup();
        activeGroup.add(activeTrueRadio);
        activeGroup.add(activeFalseRadio);

        MyRadioButtonListener listener = new MyRadioButtonListener();
        activeTrueRadio.addActionListener( listener );
        activeFalseRadio.addActionListener( listener );

        panel.add(activeTrueRadio, null);
        panel.add(activeFalseRadio, null);

        // 사이즈.
        JLabel sizeLabel = new JLabel("size");
        sizeLabel.setBounds( new Rectangle( 10, 100, 120, 20 ));
        panel.add(sizeLabel, null);

        // 슬라이더.
        sizeSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 0);
        sizeSlider.setPaintTicks(false);
        // The height is read before setBounds so the position row can be stacked under the slider.
        // For example, a height of 20 puts the position row at y = 125.
        int height = (int) sizeSlider.getPreferredSize().getHeight();
        sizeSlider.setValue(40);
        sizeSlider.setBounds( new Rectangle( 75, 100, 220,
                                             height ));
        // 이벤트 붙임..
        sizeSlider.addChangeListener( this );
        panel.add(sizeSlider, null);

        // pos
        int y = 100 + height + 5;
        JLabel posLabel = new JLabel("position");
        posLabel.setBounds( new Rectangle( 10, y, 120, 20 ));
        panel.add(posLabel, null);

        posSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 0);
        posSlider.setPaintTicks(false);
        height    = (int) posSlider.getPreferredSize().getHeight();
        posSlider.setValue(30);
        int width  = posSlider.getPreferredSize().width;
        height = posSlider.getPreferredSize().height;
        posSlider.setBounds( new Rectangle( 75, y, 220,
                                            height ));
        // 이벤트 붙임..
        posSlider.addChangeListener( this );
        panel.add(posSlider, null);

        // The Close button goes 5 pixels below the position slider.
        y += (height + 5);
        closeButton = new JButton("Close");
        closeButton.setMnemonic(KeyEvent.VK_C);
        closeButton.setBounds( new Rectangle( 110, y, 80, 25 ));
        closeButton.addActionListener(
            new ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                    closeButton_actionPerformed();
                }
            }
        );
        closeButton.addFocusListener(
            new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    rootPane.setDefaultButton(closeButton);
                }
            }
        );
        panel.add(closeButton, null);

        // The width reaches the sliders' right edge, 75 + 220 = 295, and the height reaches the
        // bottom of Close.
        panel.setSize( posSlider.getX() + posSlider.getWidth(),
                       closeButton.getY() + closeButton.getHeight());

        return panel;
    }

    /**
     * Modification Region 수정 다이얼로그 초기화.<BR>
     * 결과를 다이얼로그에 반영.
     */
    public void initDialog() {
        // Restores the starting values used in createDialogPanel. The type combo and the radios
        // are left as they are.
        idTextField.setText( "");
        nameTextField.setText( "");
        sizeSlider.setValue( 40 );
        posSlider.setValue( 30);
    }

    /**
     * 다이얼로그 사용 여부 설정.<BR>
     *
     * @@param isEnabled 다이얼로그 사용 여부.
     */
    public void enableDialog( boolean isEnabled ) {
        // The radios are not covered here; their enabled state is set per type in
        // setModificationRegion and actionPerformed.
        nameTextField.setEnabled( isEnabled );
        typeCombo.setEnabled( isEnabled );
        sizeSlider.setEnabled( isEnabled );
        posSlider.setEnabled( isEnabled );
    }

    /**
     * 다이얼로그 해제.
     */
    public void releaseAll() {
        // Drops the parent and region references and stops name edits from reaching a region. Call
        // it only when the dialog is finished.
        nameTextField.removeKeyListener(textFieldKeyListener);
        pDialog = null;
        region = null;
    }

    /**
     * 다이얼로그 표시.<BR>
     */
    public void show() {
        // On the first showing only, the dialog is placed at the parent's left edge, 70% of the
        // way down the parent. For example, a parent at (100, 200) with height 400 puts the dialog
        // at (100, 480). Later showings keep wherever the user moved it.
        if ( isFirst) {
            Point p = pDialog.getLocation();
            Dimension d = pDialog.getSize();
            setLocation( p.x , p.y + (int)(d.height * 0.7));
            isFirst = false;
        }
        super.show();
    }

    /**
     * 윈도우 이벤트 전파.
     * 창을 닫을 때 부모 다이얼로그를 다시 그림.
     *
     * @@param e 윈도우 이벤트.
     */
    protected void processWindowEvent( WindowEvent e) {
        super.processWindowEvent(e);
        // Edits are already applied as they are made; the repaint on closing makes the parent show
        // their final state.
        if ( e.getID() == WindowEvent.WINDOW_CLOSING) {
            pDialog.repaint();
        }
    }

    /**
     * Gene에 대한 서열 의 콤보 설정..
     */
    public void setComboItemForGene() {
        // Both combos share the same bounds, so the swapped-in one appears in the same place.
        // Later calls to enableDialog and setModificationRegion act on whichever combo is current.
        panel.remove( this.typeCombo);
        this.typeCombo = this.typeComboGene;
        panel.add( this.typeCombo, null);
    }

    /**
     * RNA에 대한 서열 의 콤보 설정..
     */
    public void setComboItemForRNA() {
        panel.remove( this.typeCombo);
        this.typeCombo = this.typeComboRNA;
        panel.add( this.typeCombo, null);
    }

    /**
     * 다이얼로그에 모디피케이션 수정 부위 의 값을 반영.<BR>
     *
     * @@param region 수정 부위.
     */
    protected void setModificationRegion( ModificationRegion region) {
        // With no region, the editors are cleared and disabled, and region stays null so the
        // listeners ignore events.
        if ( region == null) {
            this.region = null;
            this.initDialog();
            this.enableDialog( false);
            return;
        }
        this.enableDialog( true);
        // The region is assigned only after the sliders are moved, so the stateChanged events
        // fired by setValue or setMinimum below do not write size and position into any region.
        this.region = null;
        // id
        String id = region.getId();
        idTextField.setText( id);
        idTextField.setCaretPosition( id.length() );
        // name
        String name = region.getName();
        nameTextField.setText( name );
        nameTextField.setCaretPosition( name.length() );

        // 타입
        String type = region.getType();
        // Size is a fraction and the slider value is size times 100, truncated. For example, 0.25
        // becomes 25.
        double size = region.getSize();
        this.activeTrueRadio.setSelected( region.getActive() );
        this.activeFalseRadio.setSelected( !region.getActive() );

        // setMinimum runs before setValue, so the slider clamps small sizes. A size of 0.05 shows
        // as 10, and because region is still null this does not write 0.1 back. Coding and
        // regulatory regions disable the active radios, a modification site disables the size
        // slider, and transcription starting sites let the user edit active.
        if ( type.equals( "RegulatoryRegion") || type.equals( "CodingRegion")) {
            this.sizeSlider.setMinimum( 10);
            this.sizeSlider.setValue( (int) (size * 100));
            this.sizeSlider.setEnabled( true);
            this.activeTrueRadio.setEnabled( false );
            this.activeFalseRadio.setEnabled( false );
        }
        else if ( type.equals( "Modification Site")) {
            this.sizeSlider.setMinimum( 0);
            this.sizeSlider.setValue( (int) (size * 100));
            this.sizeSlider.setEnabled( false);
            this.activeTrueRadio.setEnabled( false );
            this.activeFalseRadio.setEnabled( false );
        }
        else if ( region.getType().equals( "transcriptionStartingSiteL") ||
                  region.getType().equals( "transcriptionStartingSiteR")) {
            this.sizeSlider.setMinimum( 10);
            this.sizeSlider.setValue( (int) (size * 100));
            this.sizeSlider.setEnabled( true);
            this.activeTrueRadio.setEnabled( true );
            this.activeFalseRadio.setEnabled( true );
        }
        else {
            this.sizeSlider.setMinimum( 10);
            this.sizeSlider.setValue( (int) (size * 100));
            this.sizeSlider.setEnabled( true);
        }

        // The position slider shows the region's midpoint, while the region stores its start. For
        // example, a start of 0.2 with a size of 0.4 gives 100 × (0.2 + 0.2) = 40.
        double pos = region.getPos();
        double s   = region.getSize() / 2;
        this.posSlider.setValue( (int) ( 100 * ( pos + s)) );
        // Set before the combo selection below. If the selection then changes, the resulting item
        // event runs with the region present and may write to it.
        this.region = region;

        // 콤보 설정.
        if ( pDialog instanceof GeneDialog2) {
            for ( int i = 0; i < typeStrsForGene.length; i++) {
                if ( type.equals( typeStrsForGene[i])) {
                    typeCombo.setSelectedIndex( i);
                    break;
                }
            }
        }
        else if ( pDialog instanceof RNADialog2 || pDialog instanceof AntiSenseRNADialog2){
            for ( int i = 0; i < typeStrsForRNA.length; i++) {
                if ( type.equals( typeStrsForRNA[i])) {
                    typeCombo.setSelectedIndex( i);
                    break;
                }
            }
        }else{
            for ( int i = 0; i < typeStrsForGene.length; i++) {
                if ( type.equals( typeStrsForGene[i])) {
                    typeCombo.setSelectedIndex( i);
                    break;
                }
            }
        }
    }

    /**
     * [내부 클래스]<BR>
     * 텍스트 박스에 대한 키 리스너.
     */
    private class TextFieldKeyListener extends KeyAdapter{
        TextFieldKeyListener() {
        }

// 키를 놓았을 때 호출..
        public void keyReleased( KeyEvent e) {
            // Without a loaded region, typing changes only the text field.
            if ( region != null) {
                String name = nameTextField.getText();
                region.setName( name);
                pDialog.repaint();
            }
        }
    }

// [ItemListener]
    /**
     * 아이템 이벤트 처리..<BR>
     *
     * @@param e 이벤트.
     */
    public void itemStateChanged( ItemEvent e) {
        // The event is passed on to the private handler below.
        this.actionPerformed( e);
    }

    /**
     * 아이템 이벤트 처리..
     *
     * @@param e 이벤트.
     */
    private void actionPerformed( ItemEvent e) {
        // A combo fires DESELECTED for the old item and then SELECTED for the new one; only the
        // second is handled.
        if ( e.getStateChange() != ItemEvent.SELECTED) return;
        // The type is read from the combo currently shown, not from the event's source.
        String type = ( String) typeCombo.getSelectedItem();
        if ( type == null) return;

        if ( type.equals( "RegulatoryRegion") || type.equals( "CodingRegion")) {
            this.sizeSlider.setMinimum( 10);
            // Under RNA and antisense RNA parents, these types are raised to a size of at least
            // 0.3. For example, 0.2 becomes 0.3 and the slider shows 30. Because the size is
            // already 0.3 when the slider event arrives, stateChanged sees s1 equal to s2 and
            // keeps the start position, clamped to at most 0.4.
            if(( pDialog instanceof RNADialog2 || pDialog instanceof AntiSenseRNADialog2) && region != null && region.getSize() < 0.3 ) {
              region.setSize( 0.3);
              this.sizeSlider.setValue( (int)( region.getSize() * 100) );
            }
            this.sizeSlider.setEnabled( true);
            this.activeTrueRadio.setEnabled( false );
            this.activeFalseRadio.setEnabled( false );
            // setSelected fires no ActionEvent, so this changes only the radios, not the region's
            // active flag.
            this.activeTrueRadio.setSelected( false );
            this.activeFalseRadio.setSelected( true );
        }
        else if ( type.equals( "Modification Site")) {
            // Setting the slider to 0 while a region is loaded makes stateChanged write a size of
            // 0 and recompute the position around the old midpoint.
            this.sizeSlider.setEnabled( false);
            this.sizeSlider.setMinimum( 0);
            this.sizeSlider.setValue( 0);
            this.activeTrueRadio.setEnabled( false );
            this.activeFalseRadio.setEnabled( false );
            this.activeTrueRadio.setSelected( false );
            this.activeFalseRadio.setSelected( true );
        }
        else if ( type.equals( "transcriptionStartingSiteL") ||
           type.equals( "transcriptionStartingSiteR")) {
            this.sizeSlider.setMinimum( 10);
            this.sizeSlider.setEnabled( true);
            this.activeTrueRadio.setEnabled( true );
            this.activeFalseRadio.setEnabled( true );
            // With a region loaded, the radios show its stored active flag.
            if ( this.region != null) {
                this.activeTrueRadio.setSelected( region.getActive() );
                this.activeFalseRadio.setSelected( !region.getActive() );
            }
            else {
                this.activeTrueRadio.setSelected( false );
                this.activeFalseRadio.setSelected( true );
            }
        }
        else {
            this.sizeSlider.setMinimum( 10);
            this.sizeSlider.setEnabled( true);
        }

        // The type is written only when the event came from the combo currently on the panel.
        if ( this.region != null && e.getSource().equals( typeCombo)) {
            region.setType( type);
            pDialog.repaint();
        }
    }

// ### ChangeListener ###

    /**
     * 슬라이더 이동 처리..
     *
     * @@param e 이벤트.
     */
    public void stateChanged( ChangeEvent e) {
        // Ignores slider events fired while setModificationRegion is filling the widgets or while
        // no region is loaded.
        if ( region == null) return;

        // size가 변경된 경우.
        if ( e.getSource().equals( this.sizeSlider)) {
            // Keeps the centre fixed while the size changes. 25 gives s2 = 0.125 and a size of
            // 0.25.
            double s1 = region.getSize() / 2;
            double s2 = ( (double) sizeSlider.getValue() / 2) / 100;
            region.setSize( 2.0 * s2);

            // 범위 체크.
            double max = 1.0 - 2 * s2;

            // This is the new start, chosen so the midpoint stays put. For example, a start of 0.3
            // with the size going from 0.2 to 0.4 gives 0.3 + 0.1 − 0.2 = 0.2, and the midpoint
            // stays 0.4. The upper limit 1 − 0.4 = 0.6 keeps the end at or below 1.
            double centerPos = region.getPos() + s1 - s2;
            if ( centerPos > max ) centerPos = max;
            else if ( centerPos < 0.0) centerPos = 0.0;

            // Moving the position slider fires a nested event that sets the position from the
            // truncated slider value. The next line then stores the exact start, overwriting it.
            posSlider.setValue( (int) ( 100 * ( centerPos + s2 )) );
            region.setPos( centerPos);
            pDialog.repaint();
        }

        // pos가 변경된 경우.
        if ( e.getSource().equals( this.posSlider)) {
            // The slider value is the midpoint; half the size is subtracted to get the start,
            // which is clamped so the region fits in 0 to 1. For example, a value of 95 with a
            // size of 0.2 gives 0.85, which is clamped to 0.8.
            double centerPos = ( (double) this.posSlider.getValue()) / 100;
            double s = region.getSize() / 2;
            double pos = centerPos - s;
            if ( pos < 0.0) pos = 0.0;
            else if ( pos > (1.0 - 2 * s)) pos = 1.0 - 2*s;

            region.setPos( pos);
            pDialog.repaint();
        }
    }

    private void closeButton_actionPerformed() {
        // Edits were already written and repainted as they were made, so closing only disposes the
        // window.
        this.dispose();
    }

    /**
     * 액션리스너..<BR>
     */
    protected class MyRadioButtonListener implements ActionListener {
        /**
         * 액션 처리..
         *
         * @@param e 이벤트.
         */
        public void actionPerformed( ActionEvent e) {
            // Only user clicks reach this method, because the setSelected calls elsewhere fire no
            // ActionEvent. It writes nothing until a region is loaded.
            if ( region == null) return;

            if ( e.getSource() == activeTrueRadio) {
                region.setActive( true);
                pDialog.repaint();
            }
            else if ( e.getSource() == activeFalseRadio) {
                region.setActive( false);
                pDialog.repaint();
            }
        }
    }


}
