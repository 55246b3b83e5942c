/*
 * Shows a modal dialog that asks for a new experiment (task) name and checks the name before
 * closing. The constructor collects the names of the existing SmlTask objects, trimmed and
 * lower-cased, into TaskNames. OK rejects a blank entry, a name already in that list, or a name
 * longer than TaskTree.spacesTaskNameMaxLen, and hides the dialog only when all three checks pass.
 * Cancel and the window's close button set isCancel instead. After the modal call returns, the
 * caller reads isCanceled() and then getText().
 */
package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlTask;

public class TaskNameInputDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    private JTextField text;
    private JButton buttonOK;
    private JButton buttonCancel;
    private boolean isCancel;
    /**
     * Holds the existing names in trimmed, lower-case form, so the duplicate check on OK ignores
     * case and surrounding blanks.
     */
    private ArrayList<Object> TaskNames = new ArrayList<Object>();

    /**
     * コンストラクタ
     */
    public TaskNameInputDialog(ArrayList<Object> tasks) {

        // TaskNamesセット
        if (tasks != null && tasks.size() > 0) {
            // Every element must be an SmlTask with a non-null name, or the cast or the trim
            // throws here.
            for (int i = 0; i < tasks.size(); i++) {
                SmlTask smlTask = (SmlTask) tasks.get(i);
                TaskNames.add(smlTask.getName().trim().toLowerCase());
            }
        }

        // ダイアログのサイズ設定
        setSize(300, 110);
        // タイトル
        setTitle("ExperimentNameInputDialog");

        // レイアウトマネージャーを設定する
        getContentPane().setLayout(new BorderLayout());

        // 中央パネル
        JPanel centerPanel = new JPanel();
        //ラベル
        JLabel label = new JLabel("Experiment Name");
        centerPanel.add(label);
        //テキストボックス
        text = new JTextField();
        text.setPreferredSize(new Dimension(200, 22));
        centerPanel.add(text);
        //コンテントペインに配置
        getContentPane().add(centerPanel, BorderLayout.CENTER);

        // ボタンパネル
        JPanel bottomPanel = new JPanel();
        //OK
        buttonOK = new JButton("OK");
        buttonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (text.getText().trim().equals("")) {
                    JOptionPane.showMessageDialog
                            (null, "Please input task name.", "Warning", JOptionPane.INFORMATION_MESSAGE);
                    return;
                } else if (TaskNames.contains(text.getText().trim().toLowerCase())) {
                    JOptionPane.showMessageDialog
                            (null, "This name already exists. Use another name.", "Warning", JOptionPane.INFORMATION_MESSAGE);
                    return;
                } else if (text.getText().trim().length() > TaskTree.spacesTaskNameMaxLen.length()) {
                    JOptionPane.showMessageDialog
                            (null, "The maximum length of TaskName is " + TaskTree.spacesTaskNameMaxLen.length() + ".", "Warning", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

                // Hiding a modal dialog returns control to the code that called setVisible(true),
                // with isCancel still false.
                setVisible(false);
            }
        });
        //キャンセル
        buttonCancel = new JButton("Cancel");
        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                isCancel = true;
                setVisible(false);
            }
        });

        bottomPanel.add(buttonOK);
        bottomPanel.add(buttonCancel);
        //コンテントペインに配置
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);

        // ウィンドウのリサイズを禁止する
        setResizable(false);
        // Being modal, showing the dialog blocks the caller until OK, Cancel or the window's close
        // button hides it.
        setModal(true);
        // Closing the window counts as Cancel.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                isCancel = true;
            }
        });

        setCenterLocation();
    }

    // Accessor single property getter method
    public boolean isCanceled() {
        return isCancel;
    }

    // Accessor single property getter method
    public String getText() {
        // Returns the raw field text; the checks on OK used the trimmed form, so a caller that
        // wants that form must trim it.
        return text.getText();
    }

    // Accessor single property setter method
    public void setText(String text) {
        this.text.setText(text);
    }

    /**
     * 表示位置を指定する
     */
    private void setCenterLocation() {
        // getSize returns a copy, so clamping it to the screen changes only the position
        // calculation, not the dialog. On a 1920x1080 screen the 300x110 dialog is placed at (810,
        // 485).
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialog = getSize();
        if (dialog.height > screen.height) {
            dialog.height = screen.height;
        }
        if (dialog.width > screen.width) {
            dialog.width = screen.width;
        }
        setLocation((screen.width - dialog.width) / 2,
                (screen.height - dialog.height) / 2);
    }

} // class END
