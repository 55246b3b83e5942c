/*
 * Runs forever, calling MainWindow.paintImmediately every 500 milliseconds and ignoring interrupts
 * during sleep.
 */
package jp.garsaza.celldesigner;

class MyTask implements Runnable {
  public MyTask(MainWindow window) {
  }

  public void run() {
    while (true) {
      try {

        MainWindow.paintImmediately();
        Thread.sleep(500);
      }
      catch (InterruptedException ex) {
      }
    }
  }
}
